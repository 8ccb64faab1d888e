/*
 * Maps sizes and positions between a fixed 1920x1080 design grid and the real screen in pixels,
 * using static state that init fills once from the display metrics. scaleX, scaleY and scale turn
 * design sizes into screen pixels, toDesignX and toDesignY map screen positions back, and the text
 * helpers turn a scaled pixel size into sp by dividing by the scaled density.
 */
package com.dalsaria.palaemon.axis;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * 坐标系辅助类
 */
@Deprecated
public class Axis
{
    //屏幕宽高
    private static int screenWidth;
    private static int screenHeight;
    private static float scaledDensity;

    //设计稿的标准宽高
    private static int width  = 1920;
    private static int height = 1080;

    /**
     * 初始化，获取手机屏幕分辨率
     */
    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        scaledDensity = dm.scaledDensity;
        //将非标准高度修正为标准高度
        if (screenHeight == 672) {
            screenHeight = 720;
        } else if (screenHeight == 1008) {
            screenHeight = 1080;
        }
    }

    /**
     * 横向等比例缩放
     *
     * @param designSize 设计值
     * @return 缩放值
     */
    public static int scaleX(int designSize) {
        // Multiplying before dividing means integer truncation happens only once: on a 1280-wide
        // screen, scaleX(100) = 128000 / 1920 = 66.
        return designSize * screenWidth / width;
    }

    /**
     * 纵向等比例缩放
     *
     * @param designSize 设计值
     * @return 缩放值
     */
    public static int scaleY(int designSize) {
        return designSize * screenHeight / height;
    }

    /**
     * 当前屏幕宽
     */
    public static int getWidth() {
        return screenWidth;
    }

    /**
     * 当前屏幕高
     */
    public static int getHeight() {
        return screenHeight;
    }

    /**
     * 当前屏幕系数
     */
    public static float getScaledDensity() {
        return scaledDensity;
    }

    /**
     * 获取与设计值相对应的位置坐标X值
     *
     * @param screenX 屏幕上的位置坐标
     * @return 设计值中的位置坐标
     */
    public static int toDesignX(int screenX) {
        // Requires init first: while screenWidth is still 0, this integer division throws
        // ArithmeticException.
        return screenX * width / screenWidth;
    }

    /**
     * 获取与设计值相对应的位置坐标Y值
     *
     * @param screenY 屏幕上的位置坐标
     * @return 设计值中的位置坐标
     */
    public static int toDesignY(int screenY) {
        return screenY * height / screenHeight;
    }

    /**
     * 以较小的一边为标准等比例缩放
     *
     * @param designSize 设计值
     * @return 缩放值
     */
    public static int scale(int designSize) {
        // Uses the shorter side of both the screen and the design, so on 1280x720, scale(30) = 30
        // * 720 / 1080 = 20.
        return designSize * Math.min(screenWidth, screenHeight) / Math.min(width, height);
    }

    /**
     * 自适应字体大小
     *
     * @param textView 要缩放的TextView
     * @param sp       原本的大小
     */
    public static void adaptionTextSize(TextView textView, int sp) {
        // setTextSize(float) reads its value as sp, so dividing the scaled pixel size by
        // scaledDensity converts it: with scale(30) = 20 and a density of 1.5, the size is about
        // 13.3 sp.
        textView.setTextSize(scale(sp) / getScaledDensity());
    }

    /**
     * 自适应字体
     */
    public static int scaleTextSize(int textSize) {
        // Same conversion, but the cast truncates, so 13.3 becomes 13.
        return (int) (Axis.scale(textSize) / Axis.getScaledDensity());
    }
}
