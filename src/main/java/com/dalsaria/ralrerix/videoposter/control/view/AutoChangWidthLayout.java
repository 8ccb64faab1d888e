/*
 * Animates only this layout's width toward a normal or an expanded value, and forwards
 * window-focus changes to an optional listener. startAnimation captures the current layout params,
 * picks the target from the setters' values and restarts a shared ValueAnimator, whose update
 * callback rewrites the width on each frame.
 */
package com.dalsaria.ralrerix.videoposter.control.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AutoChangWidthLayout extends XFrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private int normalWidth;
    private int expandWidth;
    private ValueAnimator valueAnimator;
    private ViewGroup.LayoutParams layoutParams;
    private int toWidth;


    public AutoChangWidthLayout(Context context) {
        super(context);
        initView();
    }

    public AutoChangWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoChangWidthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        valueAnimator = ValueAnimator.ofFloat(1.0f);
        // startAnimation always sets its own duration before starting, 150 ms unless a time is
        // given, so this 200 ms value is replaced on every run.
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(this);

    }

    public void setExpandWidth(int expandWidth) {
        this.expandWidth = expandWidth;
    }

    public void setNormalWidth(int normalWidth) {
        this.normalWidth = normalWidth;
    }


    public void startAnimation(boolean expand) {
        startAnimation(expand, 150);
    }

    public void startAnimation(boolean expand, int time) {
        layoutParams = getLayoutParams();
        valueAnimator.cancel();
        toWidth = expand ? expandWidth : normalWidth;
        valueAnimator.setDuration(time);
        valueAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The listener is optional; with none set, focus changes only reach the base class.
        if (onWindowFocusChangeListener != null) {
            onWindowFocusChangeListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.layoutParams == null) {
            return;
        }
        float animatedValue = (float) animation.getAnimatedValue();
        // Each frame moves by the fraction animatedValue of the remaining gap and truncates to
        // int. From 80 toward 200, a value of 0.25 gives 110 and the final 1.0 gives 200.
        int widthDiff = toWidth - this.layoutParams.width;
        this.layoutParams.width += widthDiff * animatedValue;
        setLayoutParams(this.layoutParams);
    }


    private OnWindowFocusChangeListener onWindowFocusChangeListener;

    public void setOnWindowFocusChangeListener(OnWindowFocusChangeListener onWindowFocusChangeListener) {
        this.onWindowFocusChangeListener = onWindowFocusChangeListener;
    }

    public interface OnWindowFocusChangeListener {
        void onWindowFocusChanged(boolean hasWindowFocus);
    }

}
