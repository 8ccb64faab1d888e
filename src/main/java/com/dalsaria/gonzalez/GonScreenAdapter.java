package com.dalsaria.gonzalez;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 描述：Scales values of the 1920x1080 design to the real screen. The screen size is read from the
 * system display metrics on every call, so a change of the display is picked up.
 */
public class GonScreenAdapter {

    public static final int DESIGN_WIDTH = 1920;
    public static final int DESIGN_HEIGHT = 1080;

    private static final GonScreenAdapter INSTANCE = new GonScreenAdapter();

    private GonScreenAdapter() {
    }

    public static GonScreenAdapter getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    /**
     * Heights of 672 and 1008 (a status bar taken off) count as 720 and 1080.
     */
    public int getScreenHeight() {
        int height = metrics().heightPixels;
        return height == 672 ? 720 : height == 1008 ? 1080 : height;
    }

    /**
     * 横向缩放
     */
    public int scaleX(int designSize) {
        return Math.round(designSize * (float) getScreenWidth() / DESIGN_WIDTH);
    }

    /**
     * 纵向缩放
     */
    public int scaleY(int designSize) {
        return Math.round(designSize * (float) getScreenHeight() / DESIGN_HEIGHT);
    }

    /**
     * 文字缩放: by the smaller of the two ratios, so text keeps fitting its box. Returns pixels.
     */
    public float scaleTextSize(int designSize) {
        float ratio = Math.min((float) getScreenWidth() / DESIGN_WIDTH, (float) getScreenHeight() / DESIGN_HEIGHT);
        return designSize * ratio;
    }

    public void scaleTextSize(TextView textView, int designSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(designSize));
    }
}
