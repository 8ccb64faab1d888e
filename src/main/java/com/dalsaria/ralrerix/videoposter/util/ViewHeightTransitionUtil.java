/*
 * Shows or hides one view, either by animating its layout height between 0 and maxHeight over 150
 * ms or by switching its visibility at once. initView and setMaxHeight must be called first; until
 * both are set, startTransition does nothing. The instance listens to its own ValueAnimator: each
 * update scales the height by the animated fraction, and the end callback sets the final
 * visibility and, when resetWhenEnd is on, restores the full height. toOpen holds the last
 * requested direction, so a repeated request for the same state is ignored.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewHeightTransitionUtil implements ValueAnimator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private View view;
    //移动的目的地
    private int maxHeight;

    private ValueAnimator transitionAnimator;
    //是否在Transition结束后复原params的高度
    private boolean resetWhenEnd;

    //最后一次调用的结果，主要为了防止多次放大，或者没有放大的情况下缩小的问题
    private Boolean toOpen;

    private ViewGroup.MarginLayoutParams layoutParams;

    public void initView(View view) {
        this.view = view;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setResetWhenEnd(boolean resetWhenEnd) {
        this.resetWhenEnd = resetWhenEnd;
    }

    public void startTransition(boolean now, boolean open) {
        if (maxHeight == 0 || view == null) return;
        // The first call, while toOpen is still null, always proceeds; after that, only a change
        // of direction gets through.
        if (toOpen != null && toOpen == open) return;
        // The view's layout params must be MarginLayoutParams, or this cast throws.
        layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (now) {
            toOpen = open;
            // toOpen is set before any running animation is ended, so the end callback that end()
            // fires already applies the new direction.
            endTransition();
            if (open) {
                // Closing instantly leaves the height untouched and changes only the visibility.
                layoutParams.height = maxHeight;
                view.setLayoutParams(layoutParams);
            }
            view.setVisibility(open ? View.VISIBLE : View.GONE);
        } else {
            toOpen = open;
            endTransition();
            // Animates a fraction, 0 to 1 when opening and 1 to 0 when closing, which
            // onAnimationUpdate multiplies by maxHeight.
            transitionAnimator = ValueAnimator.ofFloat(open ? 0f : 1f, open ? 1f : 0f);
            transitionAnimator.setDuration(150);
            transitionAnimator.addUpdateListener(this);
            transitionAnimator.addListener(this);
            transitionAnimator.start();
        }
    }

    public void endTransition() {
        if (transitionAnimator != null) {
            // end jumps to the final value and fires onAnimationEnd while this object is still a
            // listener; the listeners are removed afterwards, so the old animator no longer
            // touches the view.
            transitionAnimator.end();
            transitionAnimator.removeUpdateListener(this);
            transitionAnimator.removeListener(this);
            transitionAnimator.cancel();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (view.getVisibility() != View.VISIBLE) view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (resetWhenEnd) {
            // With resetWhenEnd on, the height returns to maxHeight even after closing, so a
            // closed view keeps its full height while GONE.
            layoutParams.height = maxHeight;
            view.setLayoutParams(layoutParams);
        }
        if (toOpen) view.setVisibility(View.VISIBLE);
        else view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (layoutParams == null) return;
        float v = (float) animation.getAnimatedValue();
        // For example, a fraction of 0.5 with maxHeight 300 sets height 150; the int cast
        // truncates any fraction of a pixel.
        layoutParams.height = (int) (v * maxHeight);
        if (view.getVisibility() != View.VISIBLE) view.setVisibility(View.VISIBLE);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
