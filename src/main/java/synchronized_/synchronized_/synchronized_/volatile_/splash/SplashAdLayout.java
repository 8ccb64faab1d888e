/*
 * Positions a splash ad's overlay widgets (countdown ring, ad tag, tip, app icon and skip
 * controls) from a 1920x1080 landscape design, scaled to this view's real size. onSizeChanged
 * records the size that scaleWidth, scaleHeight and scaleMin divide against. onDraw re-runs
 * layoutWidgets on every draw, so the layout params follow the current size. The widget fields
 * stay null until initScreenSize looks them up through ViewFinder. setTime drives the countdown
 * progress and refreshes the ad tag, and release detaches each widget and clears its field.
 */
package synchronized_.synchronized_.synchronized_.volatile_.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.storage.ScreenAdapter;
import ad.container.splash.widget.AdConstants;
import com.adsdk.library.core.splash.widget.AdTipWidget;
import ad.container.splash.widget.ViewFinder;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.AdTagView;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.CountdownView;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.ImageAdView;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.SkipAdView;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.SkipButtonView;

@SuppressLint("NewApi")
public class SplashAdLayout extends RelativeLayout implements SplashAdApi {
    public SkipAdView skipAdView;
    public static final String TAG = "instanceof";

    public int viewWidth;
    public int viewHeight;

    public int screenWidth;
    public int screenHeight;

    public ImageAdView appIconView;

    public AdTipWidget adTipWidget;

    public CountdownView countdownWidget;

    public AdTagView adFontWidget;

    public SkipButtonView skipLayout;

    public boolean splashAdTipVisible;

    public boolean adTagVisible;

    public boolean skipAdVisible;

    public SplashAdLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; this is needed because all widget layout happens
        // inside onDraw.
        setWillNotDraw(false);
    }

    public SplashAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public SplashAdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public SplashAdLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
    }

    public Bitmap logoBitmap;


    public void initScreenSize(Context context) {
        DisplayMetrics dm = context.getApplicationContext().getResources()
                .getDisplayMetrics();
        // Only one correction can apply: because of the else-if, a height of 672 leaves a width of
        // 1008 uncorrected.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 将高度 672 修正为 720，宽度 1008 修正为 1080
        if (screenHeight == 672) {
            screenHeight = 720;
        } else if (screenWidth == 1008) {
            screenWidth = 1080;
        }
        initWidgets();
    }

    /**
     * Returns the static progress factor captured by the first setTime call, or 0 before any call.
     */
    public static float getIndex() {
        return scale;
    }

    public ImageView getAppIconView() {
        if (appIconView != null) {
            return appIconView.getAppIcon();
        }
        return null;
    }

    /**
     * Each lookup is keyed by an AdConstants id and cast to its widget type; a widget ViewFinder
     * does not return stays null, and the null checks elsewhere skip it.
     */
    private void initWidgets() {
        ViewFinder viewFinder = new ViewFinder(this);
        adTipWidget = viewFinder.findView(AdConstants.SPLASH_TIP);
        countdownWidget = (CountdownView) viewFinder.findView(AdConstants.COUNTDOWN);
        appIconView = (ImageAdView) viewFinder.findView(AdConstants.APP_ICON);
        adFontWidget = (AdTagView) viewFinder.findView(AdConstants.AD_FONT);
        skipLayout = (SkipButtonView) viewFinder.findView(AdConstants.SKIP);
        skipAdView = (SkipAdView) viewFinder.findView(AdConstants.AD_SKIP);
    }

    public AdTagView getAdFontWidget() {
        return adFontWidget;
    }

    public TextView getAdTextTv() {
        if (adFontWidget != null) {
            return adFontWidget.getAdTextTv();
        }
        return null;
    }

    /**
     * True when the laid-out view matches the display size after the 672/1008 correction; the
     * countdown ring receives this flag.
     */
    public boolean isScreenSize() {
        return getWidth() == screenWidth && getHeight() == screenHeight;
    }

    /**
     * The order matters: without a countdown widget nothing is laid out, and without the ad tag
     * only the ring is. All numbers are design pixels converted by createLayoutParams.
     */
    private void layoutWidgets() {
        if (countdownWidget == null) {
            return;
        }
        // On a 1280x720 view this gives left 1780*1280/1920=1186, top 40*720/1080=26, and an 80x80
        // ring.
        countdownWidget.setRingParams(isScreenSize(), createLayoutParams(1780, 40, 120, 120));
        if (adFontWidget == null) {
            return;
        }
        // Text follows the short side; on a 1280x720 view 16 becomes 16*720/1080=10.
        adFontWidget.setTextSize(scaleMin(16));
        adFontWidget.setWidgetLayoutParams(createLayoutParams(1866, 1058, 54, 22));
        if (splashAdTipVisible) {
            // The tip widget is positioned only after setSplashAdTipVisible(true).
            adTipWidget.setWidgetLayoutParams(createLayoutParams(1600, 810, 300, 200));
        }
        if (logoBitmap != null && appIconView != null) {
            // The bitmap's pixel size is treated as design pixels, so the icon scales like
            // everything else.
            RelativeLayout.LayoutParams appIconLayoutParams = createLayoutParams(50, 50, logoBitmap.getWidth(), logoBitmap.getHeight());
            appIconView.setWidgetLayoutParams(appIconLayoutParams);
        }
        RelativeLayout.LayoutParams skipRootParams = createLayoutParams(50, 1010, 299, 50);
        RelativeLayout.LayoutParams skipIconParams = createLayoutParams(67, 1022, 26, 26);
        RelativeLayout.LayoutParams skipTipParams = createLayoutParams(94, 1016, 240, 30);
        skipLayout.setTextSize(scaleMin(26));
        skipLayout.layoutViews(this, skipRootParams, skipIconParams, skipTipParams);

        // These four params lay out one row inside skipAdView, sharing top 12 and spaced at x 30,
        // 124, 203 and 232.
        RelativeLayout.LayoutParams mainLayoutParams = createLayoutParams(30, 12, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams countdownLayoutParams = createLayoutParams(124, 12, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams dividerLayoutParams = createLayoutParams(203, 12, 2, 50);
        RelativeLayout.LayoutParams rightTitleParams = createLayoutParams(232, 12, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        RelativeLayout.LayoutParams containerParams;
        // The container is 457 design pixels wide when the skip option shows and 206 otherwise.
        // setMargins replaces the zero margins from createLayoutParams with 30-pixel top and right
        // margins against the right edge.
        if (skipAdVisible) {
            containerParams = createLayoutParams(0, 0, 457, 70);
            containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            containerParams.setMargins(0, scaleHeight(30), scaleWidth(30), 0);
        } else {
            containerParams = createLayoutParams(0, 0, 206, 70);
            containerParams.addRule(ALIGN_PARENT_RIGHT);
            containerParams.setMargins(0, scaleHeight(30), scaleWidth(30), 0);
        }

        skipAdView.setLayoutPatams(mainLayoutParams, dividerLayoutParams, countdownLayoutParams, rightTitleParams, containerParams);
        // These sizes come from the ScreenAdapter singleton, not from this view's own scale.
        skipAdView.setSizes(ScreenAdapter.getInstance().toDp(32), ScreenAdapter.getInstance().scaleWidth(4));
    }

    /**
     * 创建一个指定对齐规则的RelativeLayout.LayoutParams
     *
     * @param left   0: 不调整布局在父容器中的位置
     * @param top    0: 不调整布局在父容器中的位置
     * @param width  -1: 填充父容器， -2: 表示包裹布局内容
     * @param height -1: 填充父容器， -2: 表示包裹布局内容
     * @return 创建的RelativeLayout.LayoutParams
     */
    @Override
    public RelativeLayout.LayoutParams createLayoutParams(int left, int top, int width, int height) {
        // Left and top become margins; a width or height of MATCH_PARENT (-1) or WRAP_CONTENT (-2)
        // passes through unscaled, and any other value is scaled. Right and bottom margins are 0.
        left = scaleWidth(left);
        top = scaleHeight(top);
        if (width != LayoutParams.MATCH_PARENT) {
            if (width == LayoutParams.WRAP_CONTENT) {
                width = LayoutParams.WRAP_CONTENT;
            } else {
                width = scaleWidth(width);
            }
        }
        if (height != LayoutParams.MATCH_PARENT) {
            if (height == LayoutParams.WRAP_CONTENT) {
                height = LayoutParams.WRAP_CONTENT;
            } else {
                height = scaleHeight(height);
            }
        }
        LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(left, top, 0, 0);
        return params;
    }

    /**
     * @see #scaleWidth(int) 对width等比缩放
     */
    @Override
    public int scaleWidth(int pixel) {
        // Multiplying before dividing keeps precision, and integer division truncates. The result
        // is 0 until onSizeChanged has set viewWidth.
        return pixel * viewWidth / DESIGN_WIDTH;
    }

    /**
     * @see #scaleWidth(int) 对height等比缩放
     */
    @Override
    public int scaleHeight(int pixel) {
        return pixel * viewHeight / DESIGN_HEIGHT;
    }

    /**
     * @param pixel 按短边适配，比如文字等
     */
    @Override
    public int scaleMin(int pixel) {
        // The ratio uses the short sides; on a 1920x1200 view 26 becomes 26*1200/1080=28.
        return pixel * Math.min(viewWidth, viewHeight) / Math.min(DESIGN_WIDTH, DESIGN_HEIGHT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layout is recomputed before super.onDraw, and the drawFinished hook runs between them.
        layoutWidgets();
        drawFinished();
        super.onDraw(canvas);
    }

    /**
     * Empty hook that runs on each draw after layout; subclasses can override it.
     */
    public void drawFinished() {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is stored first because isSizeReady and the scale methods read it.
        viewWidth = w;
        viewHeight = h;
        // The skip layout is shown only if the size matches and skipAdVisible was already true.
        // The widget's answer is written back into skipAdVisible.
        setSkipAdVisible((!isSizeReady() || !skipAdVisible) ? View.INVISIBLE : View.VISIBLE);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private boolean isSizeReady() {
        return getWidth() == viewWidth && getHeight() == viewHeight;
    }

    /**
     * true shows the skip option in skipAdView and hides the ring; false does the reverse. There
     * are no null checks, so both widgets must have been found.
     */
    public void setisSplashAdVisible(boolean scaled) {
        countdownWidget.setVisibility(scaled ? View.INVISIBLE : View.VISIBLE);
        skipAdView.setAdSkipVisibity(scaled ? View.VISIBLE : View.INVISIBLE);
    }

    public void setAdTagHideEnable(boolean disable) {
        if (adFontWidget != null) {
            // The result is applied at the next setTime through refreshAdTag.
            adTagVisible = adFontWidget.setTagVisible(disable);
        }
    }


    public void setSplashAdTipVisible(boolean splashAdTip) {
        this.splashAdTipVisible = splashAdTip;
    }

    /**
     * This and setSplashSkipAdVisible both write skipAdVisible, and the last call wins; it picks
     * the container width in layoutWidgets.
     */
    public void setSkipAdVisible(int visibility) {
        if (skipLayout != null) {
            skipAdVisible = skipLayout.updateSkipVisibility(visibility);
        }
    }

    public void setSplashSkipAdVisible(int visibility) {
        if (skipAdView != null) {
            skipAdVisible = skipAdView.setSkipVisible(visibility);
        }
    }

    public void setAppIcon(Bitmap logo, boolean scaled) {
        // The bitmap is kept so the next layoutWidgets sizes the icon from it.
        this.logoBitmap = logo;
        if (appIconView != null) {
            appIconView.showBitmap(logo, scaled);
        }
    }

    private void refreshAdTag() {
        if (appIconView != null) {
            appIconView.showImage();
        }
        if (adFontWidget != null) {
            adFontWidget.setAdTagVisibility(adTagVisible);
        }
    }

    /**
     * The first setTime call takes its duration as 100% of the ring.
     */
    public boolean firstTick = true;
    public static float scale;

    /**
     * With a first duration of 5, scale is 20 and progress is (5-1)*20=80; then 4 gives 60 and 1
     * gives 0. Without skipAdView nothing updates; without the ring only the skip view's time
     * updates. scale is static, so it is shared by all instances.
     */
    public void setTime(int duration) {
        if (skipAdView == null) {
            return;
        }
        skipAdView.setTime(duration);
        if (countdownWidget == null) {
            return;
        }
        if (firstTick) {
            firstTick = false;
            scale = 100f / duration;
        }
        int percent = (int) ((duration - 1) * scale);
        countdownWidget.setProgress(percent);
        refreshAdTag();
    }

    /**
     * After this, layoutWidgets returns at once, and setters guarded by null checks do nothing.
     */
    public void release() {
        if (appIconView != null) {
            appIconView.detach();
            appIconView = null;
        }
        if (adTipWidget != null) {
            adTipWidget.detach();
            adTipWidget = null;
        }
        if (skipLayout != null) {
            skipLayout.detach();
            skipLayout = null;
        }
        if (adFontWidget != null) {
            adFontWidget.detach();
            adFontWidget = null;
        }
        if (countdownWidget != null) {
            countdownWidget.detach();
            countdownWidget = null;
        }
        if (skipAdView != null) {
            skipAdView.detach();
            skipAdView = null;
        }
    }
}
