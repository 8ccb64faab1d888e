package com.dalsaria.update.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales sizes of the 1920x1080 design to the screen.
 */
public final class ScreenUtil {

    private static final float DESIGN_WIDTH = 1920f;

    private ScreenUtil() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static float scale() {
        DisplayMetrics dm = metrics();
        return Math.max(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH;
    }

    /** a design length in screen pixels */
    public static int px(int designPx) {
        return Math.round(designPx * scale());
    }

    /** same as px, for lengths that the design gives in dp */
    public static int dp(int designDp) {
        return px(designDp);
    }

    /** a design text size in sp for TextView.setTextSize */
    public static float sp(int designPx) {
        DisplayMetrics dm = metrics();
        return designPx * scale() / dm.scaledDensity;
    }
}
