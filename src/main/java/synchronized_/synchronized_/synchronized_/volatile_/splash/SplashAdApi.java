package synchronized_.synchronized_.synchronized_.volatile_.splash;

import android.widget.RelativeLayout;

public interface SplashAdApi {
    /**
     * 开屏竖屏（1080 * 1920）和 横屏 （1920 * 1080）这里是横屏的设置尺寸
     */
    int DESIGN_WIDTH = 1920;
    int DESIGN_HEIGHT = 1080;
    String AD_GIF_KEY = "ad_gif";
    String AD_IMAGE_KEY = "ad_image";
    String AD_VIDEO_KEY = "ad_video";
    String AD_TAG_KEY = "ad_tag";
    String AD_TIMER_KEY = "ad_timer";
    /**
     * 广告
     */
    String AD_TEXT = "广告";

    /**
     * 跳过广告的提示语
     */
    String SKIP_HINT = "按 \"右键\" 跳过广告";


    /**
     * Converts a length on the 1920 x 1080 design canvas into pixels for the actual view.
     * scaleWidth and scaleHeight each use one axis, and scaleMin uses the shorter side.
     */
    int scaleWidth(int pixel);

    int scaleHeight(int pixel);

    int scaleMin(int pixel);


    /**
     * 创建一个指定对齐规则的RelativeLayout.LayoutParams
     *
     * @param left   0: 不调整布局在父容器中的位置
     * @param top    0: 不调整布局在父容器中的位置
     * @param width  -1: 填充父容器， -2: 表示包裹布局内容
     * @param height -1: 填充父容器， -2: 表示包裹布局内容
     * @return 创建的RelativeLayout.LayoutParams
     */
    RelativeLayout.LayoutParams createLayoutParams(int left, int top, int width, int height);
}
