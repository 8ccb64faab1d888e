/*
 * Scales sizes from a 1920x1080 design to the actual screen, using the screen size and font scaled
 * density kept in public static fields. One of the init overloads must run before any scale call,
 * otherwise the fields are zero and every non-zero size from scaleX or scaleY comes out as 1 or
 * -1.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;

/**
 * 描述：像素换算的工具
 */

public class AxisUtil {

    private AxisUtil() {
    }

    public static float scaledDensity;
    public static int screenWidth;
    public static int screenHeight;

    // UI设计图的标准分辨率
    public static final int DESIGN_WIDTH = 1920;
    public static final int DESIGN_HEIGHT = 1080;

    /**
     * 通过全局的设备我们获取一些参数
     */
    public static void init() {
        final VideoPosterApplication application = VideoPosterApplication.instance;
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        scaledDensity = dm.scaledDensity;
        screenWidth = dm.widthPixels;
        // Heights of 672 and 1008 are stored as 720 and 1080, other heights unchanged; unlike the
        // WindowManager overload, this remap applies on every API level.
        screenHeight = dm.heightPixels == 672 ? 720 : dm.heightPixels == 1008 ? 1080 : dm.heightPixels;
    }

    /**
     * 在fragment或者别的activity中使用
     * 低版本上高度672、1008会分别按720、1080处理
     * @param wm
     */
    public static void init(@NonNull WindowManager wm) {
        final DisplayMetrics dm = new DisplayMetrics();
        int screenHeight;
        // From API 17, getRealMetrics includes the system bars in the height and no remap is
        // applied; the local screenHeight shadows the static field, which is written after both
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            wm.getDefaultDisplay().getRealMetrics(dm);
            screenHeight = dm.heightPixels;
        }else{
            wm.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels == 672 ? 720 : dm.heightPixels == 1008 ? 1080 : dm.heightPixels;
        }
        AxisUtil.screenHeight = screenHeight;
        scaledDensity = dm.scaledDensity;
        screenWidth = dm.widthPixels;
    }

    /**
     * 所有文字的适配
     *
     * @param txtSize 设计稿上的大小
     * @return
     */
    public static float scaleTxtSize(float txtSize) {
        // Uses the shorter side of both screen and design: on 1280x720 a 30 px design size becomes
        // 30*720/1080 = 20.
        final float paintSize = (txtSize * Math.min(screenWidth, screenHeight)) / Math.min(DESIGN_WIDTH, DESIGN_HEIGHT);
        return paintSize;
    }

    /**
     * textview的普通适配方式
     *
     * @param view    view
     * @param txtSize 设计稿上的大小
     */
    public static void scaleTxtSize(View view, float txtSize) {
        if (view instanceof TextView) {
            final int shorterScreenSide = Math.min(screenWidth, screenHeight);
            // The scaled pixel size is divided by scaledDensity below because TextView.setTextSize
            // takes sp by default; views that are not TextViews are left unchanged.
            final float paintSize = (txtSize / Math.min(DESIGN_WIDTH, DESIGN_HEIGHT)) * shorterScreenSide;
            ((TextView) view).setTextSize(paintSize / scaledDensity);
        }
    }

    public static int scaleX(int x) {
        // screenWidth*x is multiplied in int before the float division: on a 1280-wide screen x =
        // 3 gives 3840/1920 = 2.
        int ret = Math.round(screenWidth
                * x
                / (float) DESIGN_WIDTH);
        // Rounding can drop small sizes to 0; for example x = 1 on a 720-wide screen is 0.375,
        // which becomes 1 here by sign, while 0 stays 0.
        if (ret == 0 && x != 0) {
            ret = x < 0 ? -1 : 1; //保证非0的尺寸在变换之后不会show不出来
        }
        return ret;
    }

    public static int scaleY(int y) {
        // Same as scaleX, against screenHeight and the 1080 design height.
        int ret = Math.round(screenHeight
                * y
                / (float) DESIGN_HEIGHT);
        if (ret == 0 && y != 0) {
            ret = y < 0 ? -1 : 1; //保证非0的尺寸在变换之后不会show不出来
        }
        return ret;
    }
}
