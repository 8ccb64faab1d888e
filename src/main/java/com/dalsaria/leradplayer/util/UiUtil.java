/*
 * Process-wide holder of the real screen size and a reference design size, used to turn sizes laid
 * out for the reference into pixels for this screen. init fills the fields from DisplayMetrics;
 * each scale method multiplies by the screen dimension and divides by the reference one. Scaling
 * before init or the setters divides by a reference dimension of zero.
 */
package com.dalsaria.leradplayer.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class UiUtil {

    private int screenWidth;
    private int screenHeight;

    private int defaultWidth;
    private int defaultHeight;
    private boolean isInit = false;

    public static final int MATCH = -1;
    public static final int WRAP = -2;

    private static class Holder{
        private static UiUtil instance = new UiUtil();
    }
    private UiUtil(){

    }
    public static UiUtil getInstance(){
        return Holder.instance;
    }
    public int getDefaultWidth() {
        return defaultWidth;
    }

    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }

    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void init(DisplayMetrics metrics) {
        // Only the first call applies the metrics; later calls are ignored, while reset can still
        // be called directly.
        if (!isInit) {
            isInit = true;
            reset(metrics);
        }
    }

    public void reset(DisplayMetrics metrics) {
        // Each field is filled only while it is still zero, so values from the setters or an
        // earlier reset are kept.
        if (screenWidth == 0) {
            screenWidth = metrics.widthPixels;
        }
        if (screenHeight == 0) {
            screenHeight = metrics.heightPixels;
            // A reported height of 672 is stored as 720 and 1008 as 1080; other heights are kept
            // as they are.
            screenHeight = screenHeight == 672 ? 720 : screenHeight == 1008 ? 1080 : screenHeight;
        }
        if (defaultWidth == 0) {
            // Landscape screens, wider than tall, get a 1920 by 1080 reference, all others 1080 by
            // 1920.
            defaultWidth = screenWidth > screenHeight ? 1920 : 1080;
        }
        if (defaultHeight == 0) {
            defaultHeight = screenWidth > screenHeight ? 1080 : 1920;
        }

    }

    public void scaleTextSize(View view, float rawTextSize) {
        if (view instanceof TextView) {
            // Truncated to whole pixels: raw 30 with a reference height of 1080 on a 720-pixel
            // screen gives 20.
            float textSize = (int) ((rawTextSize / defaultHeight) * screenHeight);
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public int scaleX(int rawSize) {
        // Example: screen width 1280, reference 1920 and raw 60 give round(76800 / 1920) = 40.
        int size = Math.round((screenWidth * rawSize) / ((float) defaultWidth));
        // A nonzero size that rounds to 0 keeps its sign as 1 or -1; raw 1 on a 480-pixel width
        // against 1920 gives 0.25, returned as 1.
        if (size == 0 && rawSize != 0)
            return rawSize < 0 ? -1 : 1;
        else
            return size;
    }

    public int scaleX(int rawSize, int defaultWidth) {
        // A reference of zero or less falls back to the stored default width.
        if (defaultWidth <= 0) {
            return scaleX(rawSize);
        }
        int size = Math.round((screenWidth * rawSize) / ((float) defaultWidth));
        if (size == 0 && rawSize != 0)
            return rawSize < 0 ? -1 : 1;
        else
            return size;
    }

    public int scaleY(int rawSize) {
        int size = Math.round((screenHeight * rawSize) / ((float) defaultHeight));
        if (size == 0 && rawSize != 0)
            return rawSize < 0 ? -1 : 1;
        else
            return size;
    }

    public int scaleY(int rawSize, int defaultHeight) {
        if (defaultHeight <= 0) {
            return scaleY(rawSize);
        }
        int size = Math.round((screenHeight * rawSize) / ((float) defaultHeight));
        if (size == 0 && rawSize != 0)
            return rawSize < 0 ? -1 : 1;
        else
            return size;
    }
}
