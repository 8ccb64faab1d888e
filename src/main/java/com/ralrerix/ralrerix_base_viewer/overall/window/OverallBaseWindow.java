/*
 * Floating overlay window added through WindowManager. It slides animationView in from a chosen
 * edge, keeps it there for showDuration ms, slides it out the same way, then removes rootView and
 * asks RalrerixWindowManager for the next window. Callers set it up with chained setters before
 * show(). show() does nothing unless a root view is set and setPosition gave a nonzero width and
 * height. One ValueAnimator serves both legs: onAnimationEnd turns an entry type into its r_
 * counterpart and schedules a second run, and the end of that exit run dismisses the window.
 */
package com.ralrerix.ralrerix_base_viewer.overall.window;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

/**
 * 悬浮窗基础view.
 */

public class OverallBaseWindow extends DBRelativeLayout implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Entry edge used when setAnimatorType is not called.
     */
    private OverallWindowAnimatorType windowAnimatorType = OverallWindowAnimatorType.bottom;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View animationView;//需要执加载动画的view
    /**
     * Scaled values from setPosition. They only size the slide distances and gate show(); the
     * window itself is not moved by them.
     */
    private int rootX, rootY, rootWidth, rootHeight;
    /**
     * Milliseconds between the end of the entry and the start of the exit. With the default 0 the
     * exit starts on the next message loop pass.
     */
    private int showDuration = 0;
    /**
     * View added to and later removed from the window manager; animationView is what moves inside
     * it.
     */
    protected View rootView;
    private ValueAnimator valueAnimator;

    public OverallBaseWindow(Context context) {
        super(context);
        init();
    }

    public OverallBaseWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverallBaseWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // The window neither takes focus nor blocks touches outside it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // This window type needs overlay permission, which RalrerixWindowManager checks before show.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.gravity = Gravity.NO_GRAVITY;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // The window covers the full 1920 by 1080 design size, converted by ResUtil, placed at the
        // origin.
        layoutParams.width = ResUtil.px2GonX(1920);
        layoutParams.height = ResUtil.px2GonY(1080);
        layoutParams.x = 0;
        layoutParams.y = 0;

        // One animator of 500 ms is reused for entry and exit; startAnimator sets its values for
        // each run.
        valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(this);
        valueAnimator.setDuration(500);
        valueAnimator.addListener(this);
    }

    /**
     * 设置根布局的位置与大小（按屏幕适配缩放）
     *
     * @param x
     * @param y
     * @param width
     * @param height
     * @return
     */
    public OverallBaseWindow setPosition(int x, int y, int width, int height) {
        rootX = GonScreenAdapter.getInstance().scaleX(x);
        rootY = GonScreenAdapter.getInstance().scaleY(y);
        rootWidth = GonScreenAdapter.getInstance().scaleX(width);
        rootHeight = GonScreenAdapter.getInstance().scaleY(height);
        return this;
    }


    public OverallBaseWindow setAnimationView(View animationView) {
        this.animationView = animationView;
        return this;
    }

    public OverallBaseWindow setRootView(View rootView) {
        this.rootView = rootView;
        // The check compares against animationView as it is now, so setAnimationView must be
        // called first for it to work. It also throws when both are null.
        if (this.rootView == animationView) {
            throw new RuntimeException("the rootView  should not be the animationView");
        }
        return this;
    }

    public OverallBaseWindow setAnimatorType(OverallWindowAnimatorType windowAnimatorType) {
        this.windowAnimatorType = windowAnimatorType;
        return this;
    }

    public void show() {
        // Zero width or height means setPosition was never called.
        if (rootView == null || layoutParams == null || windowManager == null || rootWidth == 0 || rootHeight == 0) {
            return;
        }
        windowManager.addView(rootView, layoutParams);
        startAnimator();
    }

    private void startAnimator() {
        if (valueAnimator == null || animationView == null) {
            return;
        }
        // Ending a running animator fires onAnimationEnd first, which flips the type or dismisses
        // as usual.
        if (valueAnimator.isRunning()) {
            valueAnimator.end();
        }
        PropertyValuesHolder propertyValuesHolder = null;
        // Property names are only keys for getAnimatedValue, and values are translation offsets in
        // pixels. Example: for left with rootWidth 400 and rootX 100 the view moves from -500 to
        // 0, so it starts fully past the left screen edge.
        switch (windowAnimatorType) {
            case left://从左侧显示
                propertyValuesHolder = PropertyValuesHolder.ofFloat("left", -rootWidth - rootX, 0);
                break;
            case right://从右侧显示
                // Example: screen width 1920 and rootX 1500 give a start offset of 420, which puts
                // the view's left edge at the right screen edge.
                propertyValuesHolder = PropertyValuesHolder.ofFloat("right", GonScreenAdapter.getInstance().getScreenWidth() - rootX, 0);
                break;
            case top://从上方显示
                propertyValuesHolder = PropertyValuesHolder.ofFloat("top", -rootHeight - rootY, 0);
                break;
            case bottom://从下方显示
                propertyValuesHolder = PropertyValuesHolder.ofFloat("bottom", GonScreenAdapter.getInstance().getScreenHeight() - rootY, 0);
                break;
            case r_left://从左侧退出
                propertyValuesHolder = PropertyValuesHolder.ofFloat("r_left", 0, -rootWidth - rootX);
                break;
            case r_right:
                propertyValuesHolder = PropertyValuesHolder.ofFloat("r_right", 0, GonScreenAdapter.getInstance().getScreenWidth() - rootX);
                break;
            case r_top:
                propertyValuesHolder = PropertyValuesHolder.ofFloat("r_top", 0, -rootHeight - rootY);
                break;
            case r_bottom:
                propertyValuesHolder = PropertyValuesHolder.ofFloat("r_bottom", 0, GonScreenAdapter.getInstance().getScreenHeight() - rootY);
                break;
        }
        valueAnimator.setValues(propertyValuesHolder);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animationView == null) {
            return;
        }
        // Reads back the key chosen in startAnimator; horizontal types move X and vertical types
        // move Y.
        switch (windowAnimatorType) {
            case bottom:
                animationView.setTranslationY((Float) animation.getAnimatedValue("bottom"));
                break;
            case top:
                animationView.setTranslationY((Float) animation.getAnimatedValue("top"));
                break;
            case left:
                animationView.setTranslationX((Float) animation.getAnimatedValue("left"));
                break;
            case right:
                String tag = getClass().getSimpleName();
                Object right = animation.getAnimatedValue("right");
                animationView.setTranslationX((Float) animation.getAnimatedValue("right"));
                break;
            case r_left:
                animationView.setTranslationX((Float) animation.getAnimatedValue("r_left"));
                break;
            case r_right:
                animationView.setTranslationX((Float) animation.getAnimatedValue("r_right"));
                break;
            case r_top:
                animationView.setTranslationY((Float) animation.getAnimatedValue("r_top"));
                break;
            case r_bottom:
                animationView.setTranslationY((Float) animation.getAnimatedValue("r_bottom"));
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // After an entry, switch to the matching exit and schedule it. After any exit type, remove
        // the window.
        switch (windowAnimatorType) {
            case bottom:
                windowAnimatorType = OverallWindowAnimatorType.r_bottom;
                autoDismissAnimation();
                break;
            case top:
                windowAnimatorType = OverallWindowAnimatorType.r_top;
                autoDismissAnimation();
                break;
            case left:
                windowAnimatorType = OverallWindowAnimatorType.r_left;
                autoDismissAnimation();
                break;
            case right:
                windowAnimatorType = OverallWindowAnimatorType.r_right;
                autoDismissAnimation();
                break;
            default:
                dismiss();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        dismiss();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    private void autoDismissAnimation() {
        // Runs again after showDuration ms with the type onAnimationEnd has just reversed.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimator();
            }
        }, showDuration);
    }

    private void dismiss() {
        if (rootView != null) {
            windowManager.removeView(rootView);
        }
        // Lets the queue move on to the next waiting window, or mark that nothing is showing.
        RalrerixWindowManager.getInstance().takeNext();
    }

    public OverallBaseWindow setShowDuration(int showDuration) {
        this.showDuration = showDuration;
        return this;
    }

    /**
     * 动画类型
     */
    public static enum OverallWindowAnimatorType {
        left, right, top, bottom, r_left, r_right, r_top, r_bottom
    }
}
