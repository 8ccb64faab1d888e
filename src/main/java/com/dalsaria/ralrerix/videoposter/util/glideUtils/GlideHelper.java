/*
 * Builds rounded drawables from color resource ids: each id is resolved with ResUtil.getColor and
 * passed, with the given radius, to DBGradientDrawable. The two selector variants pass a focused
 * drawable first and a normal one second to ABShape.selectorFocusedSimple.
 */
package com.dalsaria.ralrerix.videoposter.util.glideUtils;

import android.graphics.drawable.Drawable;

import com.dalsaria.ralrerix.videoposter.control.drawable.DBGradientDrawable;
import com.dalsaria.ralrerix.videoposter.util.ABShape;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

/**
 * <p>
 * 辅助类
 * </p>
 */
public final class GlideHelper {
    /**
     * Private constructor, because the class only offers static factory methods.
     */
    private GlideHelper() {

    }

    /**
     * The focused state gets a two-color drawable and the normal state a one-color one, both with
     * the same radius.
     */
    public static Drawable generateSelectorDrawable(int radius, int focusedStartColorRes, int focusedEndColorRes, int normalColorRes) {
        return ABShape.selectorFocusedSimple(
            new DBGradientDrawable(ResUtil.getColor(focusedStartColorRes), ResUtil.getColor(focusedEndColorRes), radius),
            new DBGradientDrawable(ResUtil.getColor(normalColorRes), radius));
    }

    public static Drawable generateSelectorDrawable(int radius, int focusedColorRes, int normalColorRes) {
        return ABShape.selectorFocusedSimple(
            new DBGradientDrawable(ResUtil.getColor(focusedColorRes), radius),
            new DBGradientDrawable(ResUtil.getColor(normalColorRes), radius));
    }

    public static Drawable generateDrawable(int radius, int startColorRes, int endColorRes) {
        return new DBGradientDrawable(ResUtil.getColor(startColorRes), ResUtil.getColor(endColorRes), radius);
    }
}
