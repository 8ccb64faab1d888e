package com.dalsaria.palaemon.axis;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The library's own scaling from the 1920x1080 design to the screen, read from the system display
 * metrics (heights 672 and 1008 count as 720 and 1080, as in Axis).
 */
public final class AxisInner {

    private static final int WIDTH = 1920;
    private static final int HEIGHT = 1080;

    private AxisInner() {
    }

    private static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private static int screenHeight() {
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        return height == 672 ? 720 : height == 1008 ? 1080 : height;
    }

    public static int scaleX(int designSize) {
        return designSize * screenWidth() / WIDTH;
    }

    public static int scaleY(int designSize) {
        return designSize * screenHeight() / HEIGHT;
    }

    /**
     * 以较小的一边为标准等比例缩放
     */
    public static int scale(int designSize) {
        return designSize * Math.min(screenWidth(), screenHeight()) / Math.min(WIDTH, HEIGHT);
    }
}
