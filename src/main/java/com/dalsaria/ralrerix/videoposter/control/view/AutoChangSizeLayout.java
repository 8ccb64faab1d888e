/*
 * Animates this layout's width and height from their current layout-param values toward a normal
 * or an expanded size, while scaling the view around its center. The four setters should be called
 * before startAnimation, because unset targets stay 0. startAnimation captures the layout params,
 * picks the targets and restarts one shared ValueAnimator, whose update callback moves the size
 * and scale on each frame.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AutoChangSizeLayout extends XFrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private int normalWidth;
    private int normalHeight;
    private int expandWidth;
    private int expandHeight;
    private ValueAnimator valueAnimator;
    private ViewGroup.LayoutParams layoutParams;
    private int toWidth;
    private int toHeight;

    public AutoChangSizeLayout(Context context) {
        super(context);
        initView();
    }

    public AutoChangSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoChangSizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // One 2000 ms ValueAnimator is reused for every run. Its animated value ends at 1.0, which
        // is what lets onAnimationUpdate land exactly on the target size.
        valueAnimator = ValueAnimator.ofFloat(1.0f);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(this);

    }

    public void setExpandWidth(int expandWidth) {
        this.expandWidth = expandWidth;
    }

    public void setNormalWidth(int normalWidth) {
        this.normalWidth = normalWidth;
    }

    public void setExpandHeight(int expandHeight) {
        this.expandHeight = expandHeight;
    }

    public void setNormalHeight(int normalHeight) {
        this.normalHeight = normalHeight;
    }


    public void startAnimation(boolean expand) {
        layoutParams = getLayoutParams();
        valueAnimator.cancel();
        toWidth = expand ? expandWidth : normalWidth;
        toHeight = expand ? expandHeight : normalHeight;
        valueAnimator.start();
    }

    public void startAnimation(boolean expand, AnimatorListenerAdapter animatorListener) {
        layoutParams = getLayoutParams();
        int width = layoutParams.width;
        int height = layoutParams.height;
        valueAnimator.cancel();
        // Clearing all listeners drops any listener from an earlier call, so this layout must be
        // added again as the update listener. The given listener then stays attached for later
        // runs started by the one-argument overload too.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.removeAllListeners();
        valueAnimator.addUpdateListener(this);
        valueAnimator.addListener(animatorListener);
        toWidth = expand ? expandWidth : normalWidth;
        toHeight = expand ? expandHeight : normalHeight;
        valueAnimator.start();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.layoutParams == null) {
            return;
        }
        float animatedValue = (float) animation.getAnimatedValue();

        // Each frame closes the fraction animatedValue of the gap that remains, not of the
        // starting gap, and the compound assignment truncates to int. From width 100 toward 300, a
        // value of 0.5 gives 200, then 0.8 gives 280, and the final 1.0 gives exactly 300.
        int widthDiff = toWidth - this.layoutParams.width;
        this.layoutParams.width += widthDiff * animatedValue;

        int heightDiff = toHeight - this.layoutParams.height;
        this.layoutParams.height += heightDiff * animatedValue;
        setLayoutParams(this.layoutParams);
        int width = this.layoutParams.width;
        int scrollX = getScrollX();
        // The pivot is the center of the new size, so scaling grows out from the middle.
        setPivotX(this.layoutParams.width / 2);
        setPivotY(this.layoutParams.height / 2);

        // Scale follows the value and reaches 1 when the value hits 1.0.
        float scaleRatio = animatedValue;
        setScaleX(scaleRatio);
        setScaleY(scaleRatio);
    }
}
