package com.dalsaria.ralrerix.videoposter.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;

/**
 * Number font for highlighted counts in texts.
 */
public class FontUtil {

    private static volatile FontUtil instance;

    private Typeface dinProMedium;

    public static FontUtil getInstance() {
        if (instance == null) {
            synchronized (FontUtil.class) {
                if (instance == null) {
                    instance = new FontUtil();
                }
            }
        }
        return instance;
    }

    /**
     * A span that draws its text range in the DINPro medium font (assets/fonts/DINPro-Medium.ttf).
     * A new span each call, since one span object can be set on one range only.
     */
    public MetricAffectingSpan getDINProMediumFont() {
        if (dinProMedium == null) {
            dinProMedium = Typeface.createFromAsset(VideoPosterApplication.instance.getAssets(), "fonts/DINPro-Medium.ttf");
        }
        return new TypefaceSpan(dinProMedium);
    }

    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            apply(tp);
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            apply(p);
        }

        private void apply(Paint paint) {
            paint.setTypeface(typeface);
        }
    }
}
