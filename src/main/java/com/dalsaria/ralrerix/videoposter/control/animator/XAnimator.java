/*
 * Drives one or two float properties of a view with a plain ValueAnimator built from Builder
 * settings. maker() creates the animator once, filling in the default duration and interpolator
 * when they are unset, and then loads the start and end values for the X and Y properties. start()
 * only runs an animator that maker() has already made. A ValueAnimator sets no properties by
 * itself, so the class listens to each frame and writes the animated values onto the view by
 * property name.
 */
package com.dalsaria.ralrerix.videoposter.control.animator;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 动画.ValueAnimator的封装.让操作变得简单.
 */

public class XAnimator implements ValueAnimator.AnimatorUpdateListener {

    public static final long DEFAULT_ANIMATION_TIME = 150L;

    public static final Interpolator DEFAULT_INTERPOLATOR = new AccelerateInterpolator();

    //需要操作的View
    private View targetView;

    //顺序示例值 如果需要操作alpha,则属性传{@code View.ALPHA} ,初始值和目标值中的数据类型为{@code Float}
    private Property<?, Float> propertyX;

    private Property<?, Float> propertyY;

    private float originValueX;

    private float originValueY;

    private float endValueX;

    private float endValueY;

    /**
     * Zero means unset; maker() then uses DEFAULT_ANIMATION_TIME, which is 150 ms.
     */
    private long duration;

    private Interpolator interpolator;

    /**
     * Null until the first maker() call and reused after that, so the listeners and timing are set
     * up only once.
     */
    private ValueAnimator viewAnimator;

    private Animator.AnimatorListener animatorListener;

    public XAnimator(Builder builder) {
        this.targetView = builder.targetView;
        this.propertyX = builder.propertyX;
        this.propertyY = builder.propertyY;
        this.originValueX = builder.originValueX;
        this.originValueY = builder.originValueY;
        this.duration = builder.duration;
        this.endValueX = builder.endValueX;
        this.endValueY = builder.endValueY;
        this.interpolator = builder.interpolator;
        this.animatorListener = builder.animatorListener;
    }

    /**
     * 启动已由 {@link #maker()} 创建的动画.
     *
     * @return 返回该对象本身
     */
    public XAnimator start() {
        // If maker() has not been called yet, the animator is still null and this call does
        // nothing.
        if (viewAnimator != null) {
            viewAnimator.start();
        }
        return this;
    }

    /**
     * @return 返回该动画对象,可由外部控制.未设置目标View时为null
     */
    public ValueAnimator maker() {

        if (targetView == null) {
            return null;
        }
        // Setup happens only on the first call, so the update listener and the optional
        // AnimatorListener are added once even when maker() is called again.
        if (viewAnimator == null) {
            viewAnimator = new ValueAnimator();
            viewAnimator.setDuration(0L == duration ? DEFAULT_ANIMATION_TIME : duration);
            viewAnimator.setInterpolator(interpolator == null ? DEFAULT_INTERPOLATOR : interpolator);
            viewAnimator.addUpdateListener(this);
            if (animatorListener != null) {
                viewAnimator.addListener(animatorListener);
            }
        }

        // The values are reset on every call, so a repeat call starts again from the builder's
        // origin values. Each holder is keyed by its property's name, which is what
        // getAnimatedValue looks up later. For example, propertyX View.SCALE_X from 1f to 1.2f
        // gives a holder named "scaleX".
        viewAnimator.setValues(
                PropertyValuesHolder.ofFloat(propertyX, originValueX, endValueX),
                PropertyValuesHolder.ofFloat(propertyY, originValueY, endValueY)
        );
        return viewAnimator;
    }

    /**
     * 动画逐帧,可以在这里设置属性变更
     *
     * @param animation 动画
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        if (targetView == null) {
            return;
        }

        // Each property that is set on the builder is applied separately, by its name.
        if (propertyX != null) {
            doViewAnimation(propertyX.getName(), animation);
        }

        if (propertyY != null) {
            doViewAnimation(propertyY.getName(), animation);
        }

    }


    /**
     * 属性变更
     *
     * @param propertyName 属性的名字
     * @param animation    动画对象
     */
    private void doViewAnimation(String propertyName, ValueAnimator animation) {
        if (targetView == null) {
            return;
        }

        // Only these five property names are applied; a property with any other name still
        // animates but never changes the view. For example, with View.ALPHA from 0f to 1f and the
        // default 150 ms, the default AccelerateInterpolator gives a fraction of 0.5² = 0.25 at 75
        // ms, so alpha is 0.25 at that point.
        switch (propertyName) {
            case "translationX":
                targetView.setTranslationX((Float) animation.getAnimatedValue(propertyName));
                break;
            case "translationY":
                targetView.setTranslationY((Float) animation.getAnimatedValue(propertyName));
                break;
            case "alpha":
                targetView.setAlpha((Float) animation.getAnimatedValue(propertyName));
                break;
            case "scaleX":
                targetView.setScaleX((Float) animation.getAnimatedValue(propertyName));
                break;
            case "scaleY":
                targetView.setScaleY((Float) animation.getAnimatedValue(propertyName));
                break;
        }
    }


    /**
     * Collects the settings for XAnimator; anything left unset keeps its zero or null default.
     * build() returns a new XAnimator on each call, and the underlying animator is not created
     * until maker() runs.
     */
    public static class Builder {

        private View targetView;

        private Property<?, Float> propertyX;

        private Property<?, Float> propertyY;

        private float originValueX;

        private float originValueY;

        private float endValueY;

        private float endValueX;

        private long duration;

        private Interpolator interpolator;

        private Animator.AnimatorListener animatorListener;

        public Builder target(View view) {
            this.targetView = view;
            return this;
        }

        public Builder propertyX(Property<?, Float> propertyX) {
            this.propertyX = propertyX;
            return this;
        }

        public Builder propertyY(Property<?, Float> propertyY) {
            this.propertyY = propertyY;
            return this;
        }

        public Builder originValueX(float originValueX) {
            this.originValueX = originValueX;
            return this;
        }

        public Builder originValueY(float originValueY) {
            this.originValueY = originValueY;
            return this;
        }

        public Builder endValueY(float endValueY) {
            this.endValueY = endValueY;
            return this;
        }

        public Builder endValueX(float endValueX) {
            this.endValueX = endValueX;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder interpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder listener(Animator.AnimatorListener animatorListener) {
            this.animatorListener = animatorListener;
            return this;
        }

        public XAnimator build() {
            return new XAnimator(this);
        }
    }
}
