package com.zenderex.pandora.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import com.zenderex.pandora.define.OnPandoraListener;

/**
 * Animates a view when an action occurs (focus gained or lost, shown or hidden). positive = true
 * animates towards the handler's value, false back to the view's normal state. A duration of 0 sets
 * the end state at once. The setters return the handler itself so that calls chain.
 */
public abstract class BaseActionHandler<T extends BaseActionHandler<T>> {

    protected long duration = 300;
    protected TimeInterpolator interpolator;
    protected OnPandoraListener onPandoraListener;

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setDuration(long duration) {
        this.duration = duration;
        return self();
    }

    public T setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return self();
    }

    public T setOnListener(OnPandoraListener onPandoraListener) {
        this.onPandoraListener = onPandoraListener;
        return self();
    }

    public void onViewActionOccur(View view) {
        onViewActionOccur(view, true);
    }

    public abstract void onViewActionOccur(View view, boolean positive);

    /**
     * Runs a 0..1 animation, calling apply with each fraction, and tells the listener.
     */
    protected void animate(final View view, final FractionApplier apply) {
        final OnPandoraListener listener = onPandoraListener;
        if (duration <= 0) {
            if (listener != null) {
                listener.onAnimationStart(view);
            }
            apply.apply(1f);
            if (listener != null) {
                listener.onAnimationEnd(view);
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply.apply((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(view);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(view);
                }
            }
        });
        animator.start();
    }

    protected static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    protected interface FractionApplier {
        void apply(float fraction);
    }
}
