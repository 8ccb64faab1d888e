/*
 * Wraps Android property animations behind static helpers for scale, translation, alpha and a
 * horizontal shake. Most helpers fill an XAnimator.Builder with a target view, one or two
 * properties in its X and Y slots, origin and end values, and optionally a duration, interpolator
 * or listener. They then call build(), maker() and start() in that order, so the animation begins
 * at once and nothing is returned. The focus helpers pick growing or shrinking by a flag, and the
 * playTogether overloads group existing Animators into an AnimatorSet that the caller must start.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dalsaria.ralrerix.videoposter.control.animator.XAnimator;

/**
 * 描述：属性动画的工具类
 */

public class AnimationUtil {
    // 动画默认的起始值
    private static final float DEFAULT_PROPERTY_VALUE = 1.0f;
    //  Ease Out  系统标准动画插值器 快速开始，缓慢结束
    public static final Interpolator EASE_OUT = new LinearOutSlowInInterpolator();

    // Ease In
    public static final Interpolator EASE_IN = new FastOutLinearInInterpolator();

    /**
     * RecyclerView插值器，(x-1)^5+1
     */
    public static final Interpolator INTERPOLATOR_RECYCLER_VIEW = input -> {
        // Shifts the input so the curve runs from (0,0) to (1,1): input 0 gives -1+1 = 0, input
        // 0.5 gives -0.03125+1 = 0.96875, and input 1 gives 1, so most of the motion happens early
        // and the end is slow.
        float x = input - 1.0f;
        return x * x * x * x * x + DEFAULT_PROPERTY_VALUE;
    };

    /**
     * 桌面焦点获得失去动画-宽高比例
     *
     * @param v
     * @param size
     * @param isOpen
     */
    public static void onFocusCommonAnimationXY(final View v, final int size, boolean isOpen) {
        // Skips views that have no size yet, but the check passes when either side is positive,
        // and the chosen helper divides by both measured width and height, so both should be
        // non-zero; isOpen true grows from 1.0, false plays the reverse.
        if (v.getWidth() > 0 || v.getHeight() > 0) {
            if (isOpen) {
                AnimationUtil.enlarge(v, size);
            } else {
                AnimationUtil.scale(v, size);
            }
        }
    }

    /**
     * 放大
     *
     * @param v
     * @param size
     */
    public static void enlarge(View v, int size) {
        // Turns a growth in pixels into a scale factor per axis: a 200x100 view with size 20 ends
        // at scaleX 220/200 = 1.1 and scaleY 120/100 = 1.2, so both edges grow by the same 20 px
        // rather than by the same ratio.
        final int w = v.getMeasuredWidth();
        final int h = v.getMeasuredHeight();
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.SCALE_X)
                .propertyY(View.SCALE_Y)
                .originValueX(DEFAULT_PROPERTY_VALUE)
                .originValueY(DEFAULT_PROPERTY_VALUE)
                .endValueX((w + size) / ((float) w))
                .interpolator(new AccelerateDecelerateInterpolator())
                .endValueY((h + size) / ((float) h))
                .build()
                .maker()
                .start();
    }

    /**
     * 缩小
     *
     * @param v
     * @param size
     */
    public static void scale(View v, int size) {
        // Mirror of the int enlarge: it starts at the same per-axis factors, e.g. 1.1 and 1.2 for
        // a 200x100 view with size 20, and returns both axes to 1.0; measured sizes are read at
        // call time, so they must match those used when enlarging or the start will jump.
        final int w = v.getMeasuredWidth();
        final int h = v.getMeasuredHeight();
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.SCALE_X)
                .originValueX((w + size) / ((float) w))
                .endValueX(DEFAULT_PROPERTY_VALUE)
                .propertyY(View.SCALE_Y)
                .interpolator(new AccelerateDecelerateInterpolator())
                .originValueY((h + size) / ((float) h))
                .endValueY(DEFAULT_PROPERTY_VALUE)
                .build()
                .maker()
                .start();

    }

    /**
     * 桌面焦点获得失去动画-宽高比例
     *
     * @param v
     * @param rate
     * @param isOpen
     */
    public static void onFocusCommonAnimation(final View v, final float rate, boolean isOpen) {
        // Same guard as the pixel version, but rate is used directly as the scale factor on both
        // axes: isOpen animates from 1.0 to rate, otherwise from rate back to 1.0.
        if (v.getWidth() > 0 || v.getHeight() > 0) {
            if (!isOpen) {
                AnimationUtil.scale(v, rate);
            } else {
                AnimationUtil.enlarge(v, rate);
            }
        }
    }

    /**
     * 放大
     *
     * @param v
     * @param endValue
     */
    public static void enlarge(View v, float endValue) {
        // The origin is fixed at scale 1.0 whatever the view's current scale, and both axes share
        // one end value; duration and interpolator are left unset on the builder.
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.SCALE_X)
                .propertyY(View.SCALE_Y)
                .originValueX(DEFAULT_PROPERTY_VALUE)
                .originValueY(DEFAULT_PROPERTY_VALUE)
                .endValueX(endValue)
                .endValueY(endValue)
                .build()
                .maker()
                .start();
    }

    /**
     * 放大
     *
     * @param v
     * @param endX
     * @param endY
     */
    public static void enlarge(View v, float endX, float endY) {
        // Like the single-value version, but X and Y may end at different factors, e.g. endX 1.2
        // with endY 1.1.
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.SCALE_X)
                .propertyY(View.SCALE_Y)
                .originValueX(DEFAULT_PROPERTY_VALUE)
                .originValueY(DEFAULT_PROPERTY_VALUE)
                .endValueX(endX)
                .endValueY(endY)
                .build()
                .maker()
                .start();
    }

    /**
     * 放大
     *
     * @param v
     * @param endX
     * @param endY
     * @param interpolator
     */
    public static void enlarge(View v, float endX, float endY, Interpolator interpolator) {
        // Same as the two-axis version, with a caller-supplied interpolator set on the builder.
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.SCALE_X)
                .propertyY(View.SCALE_Y)
                .originValueX(DEFAULT_PROPERTY_VALUE)
                .originValueY(DEFAULT_PROPERTY_VALUE)
                .endValueX(endX)
                .endValueY(endY)
                .interpolator(interpolator)
                .build()
                .maker()
                .start();
    }


    /**
     * @param v
     * @param endX
     * @param endY
     * @param duration
     * @param interpolator
     */
    public static void enlarge(View v, float endX, float endY, long duration, Interpolator interpolator) {
        // Adds an explicit duration in milliseconds to the interpolated two-axis version.
        new XAnimator
                .Builder()
                .target(v)
                .duration(duration)
                .propertyX(View.SCALE_X)
                .propertyY(View.SCALE_Y)
                .originValueX(DEFAULT_PROPERTY_VALUE)
                .originValueY(DEFAULT_PROPERTY_VALUE)
                .endValueX(endX)
                .endValueY(endY)
                .interpolator(interpolator)
                .build()
                .maker()
                .start();
    }

    /**
     * @param v
     * @param endX
     * @param endY
     * @param duration
     * @param interpolator
     */
    public static void translation(View v, float endX, float endY, long duration, Interpolator interpolator) {
        // Animates TRANSLATION_X and TRANSLATION_Y, whose values are pixel offsets from the layout
        // position; 1.0 is passed as the origin on both axes, as in the scale helpers, and
        // endX/endY are the final offsets.
        new XAnimator
                .Builder()
                .target(v)
                .duration(duration)
                .propertyX(View.TRANSLATION_X)
                .propertyY(View.TRANSLATION_Y)
                .originValueX(DEFAULT_PROPERTY_VALUE)
                .originValueY(DEFAULT_PROPERTY_VALUE)
                .endValueX(endX)
                .endValueY(endY)
                .interpolator(interpolator)
                .build()
                .maker()
                .start();
    }

    /**
     * @param v
     * @param endX
     * @param endY
     * @param interpolator
     */
    public static void translation(View v, float endX, float endY, Interpolator interpolator) {
        // Same as the previous translation, with no duration set on the builder.
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.TRANSLATION_X)
                .propertyY(View.TRANSLATION_Y)
                .originValueX(DEFAULT_PROPERTY_VALUE)
                .originValueY(DEFAULT_PROPERTY_VALUE)
                .endValueX(endX)
                .endValueY(endY)
                .interpolator(interpolator)
                .build()
                .maker()
                .start();
    }

    /**
     * 平移动画
     *
     * @param v
     * @param endX
     * @param endY
     */
    public static void translation(View v, float endX, float endY) {
        // Plain two-axis translation, with neither duration nor interpolator set.
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.TRANSLATION_X)
                .propertyY(View.TRANSLATION_Y)
                .originValueX(DEFAULT_PROPERTY_VALUE)
                .originValueY(DEFAULT_PROPERTY_VALUE)
                .endValueX(endX)
                .endValueY(endY)
                .build()
                .maker()
                .start();
    }

    /**
     * @param v
     * @param startX
     * @param endX
     */
    public static void translationX(View v, float startX, float endX) {
        // Only the X slot is filled, so only TRANSLATION_X changes; startX is the origin, letting
        // callers slide in from an offset, e.g. startX -100 to endX 0.
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.TRANSLATION_X)
                .originValueX(startX)
                .endValueX(endX)
                .build()
                .maker()
                .start();
    }

    /**
     * @param v
     * @param startX
     * @param endX
     */
    public static void translationX(View v, float startX, float endX, Interpolator interpolator) {
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.TRANSLATION_X)
                .originValueX(startX)
                .endValueX(endX)
                .interpolator(interpolator)
                .build()
                .maker()
                .start();
    }

    /**
     * 带监听的平移
     *
     * @param v
     * @param startX
     * @param endX
     */
    public static void translationX(View v, float startX, float endX, int duration, Interpolator interpolator, Animator.AnimatorListener animatorListener) {
        // The listener receives the animation's lifecycle callbacks, so callers can chain work
        // after the slide ends.
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.TRANSLATION_X)
                .originValueX(startX)
                .endValueX(endX)
                .duration(duration)
                .interpolator(interpolator)
                .listener(animatorListener)
                .build()
                .maker()
                .start();
    }


    /**
     * @param v
     * @param startY
     * @param endY
     */
    public static void translationY(View v, float startY, float endY) {
        // Only the Y slot is filled, so only TRANSLATION_Y changes.
        new XAnimator
                .Builder()
                .target(v)
                .propertyY(View.TRANSLATION_Y)
                .originValueY(startY)
                .endValueY(endY)
                .build()
                .maker()
                .start();
    }

    /**
     * 加入插值器
     *
     * @param v
     * @param startY
     * @param endY
     * @param interpolator
     */
    public static void translationY(View v, float startY, float endY, Interpolator interpolator) {
        // Vertical slide with a caller-supplied interpolator.
        new XAnimator
                .Builder()
                .target(v)
                .propertyY(View.TRANSLATION_Y)
                .originValueY(startY)
                .endValueY(endY)
                .interpolator(interpolator)
                .build()
                .maker()
                .start();
    }

    /**
     * controller 闪动
     * @param v
     */
    public static void shakeAnim(View v) {
        // Keyframes -5, 0, 5, 0 px of TRANSLATION_X over 150 ms; a repeat count of 3 plays the
        // cycle four times, about 600 ms in all, and the view ends at offset 0 because the last
        // keyframe is 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, -5, 0, 5, 0);
        animator.setRepeatCount(3);
        animator.setDuration(150);
        animator.start();
    }


    /**
     * @param v
     * @param startY
     * @param endY
     * @param interpolator
     */
    public static void translationY(View v, float startY, float endY, int duration, Interpolator interpolator) {
        // Vertical slide with an int duration in milliseconds and an interpolator.
        new XAnimator
                .Builder()
                .target(v)
                .propertyY(View.TRANSLATION_Y)
                .originValueY(startY)
                .endValueY(endY)
                .duration(duration)
                .interpolator(interpolator)
                .build()
                .maker()
                .start();
    }


    /**
     * 透明度进入
     *
     * @param v
     */
    public static void alphaIn(View v) {
        // Passes 0 as the origin and 1.0 as the end, fading from fully transparent to fully
        // opaque.
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.ALPHA)
                .originValueX(0f)
                .endValueX(DEFAULT_PROPERTY_VALUE)
                .build()
                .maker()
                .start();
    }

    /**
     * 透明度退出
     *
     * @param v
     */
    public static void alphaOut(View v) {
        // Reverse of alphaIn: from 1.0 down to 0.
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.ALPHA)
                .originValueX(DEFAULT_PROPERTY_VALUE)
                .endValueX(0f)
                .build()
                .maker()
                .start();
    }

    /**
     * 使用的时候注意状态
     *
     * @param v
     * @param endValue
     */
    public static void alpha(View v, float endValue) {
        // The origin passed is fixed at 1.0 whatever the view's current alpha; the three-argument
        // overload takes an explicit start.
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.ALPHA)
                .originValueX(DEFAULT_PROPERTY_VALUE)
                .endValueX(endValue)
                .build()
                .maker()
                .start();
    }

    /**
     * Same fixed 1.0 origin, plus a listener for the fade's lifecycle callbacks.
     */
    public static void alpha(View v, float endValue, Animator.AnimatorListener listener) {
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.ALPHA)
                .originValueX(DEFAULT_PROPERTY_VALUE)
                .endValueX(endValue)
                .listener(listener)
                .build()
                .maker()
                .start();
    }

    /**
     * Takes an explicit start value instead of the fixed 1.0 origin.
     */
    public static void alpha(View v, float startValue, float endValue) {
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.ALPHA)
                .originValueX(startValue)
                .endValueX(endValue)
                .build()
                .maker()
                .start();
    }

    /**
     * @param v
     * @param startValue
     * @param endValue
     * @param duration
     */
    public static void alpha(View v, float startValue, float endValue, int duration) {
        // Same as the start-and-end version, with a duration in milliseconds.
        new XAnimator
                .Builder()
                .target(v)
                .duration(duration)
                .propertyX(View.ALPHA)
                .originValueX(startValue)
                .endValueX(endValue)
                .build()
                .maker()
                .start();
    }

    /**
     * 属性动画
     *
     * @param target
     * @param property
     * @param startValue
     * @param endValue
     */
    public static void animator(View target, Property<?, Float> property, float startValue, float endValue) {
        // Generic form: any Float property of the view goes in the X slot, e.g. View.ROTATION from
        // 0 to 90.
        new XAnimator
                .Builder()
                .target(target)
                .propertyX(property)
                .originValueX(startValue)
                .endValueX(endValue)
                .build()
                .maker()
                .start();
    }

    /**
     * @param v
     * @param startValue
     */
    public static void scale(View v, float startValue) {
        // Returns both axes from startValue to 1.0; onFocusCommonAnimation uses it to undo
        // enlarge(View, float).
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.SCALE_X)
                .originValueX(startValue)
                .endValueX(DEFAULT_PROPERTY_VALUE)
                .propertyY(View.SCALE_Y)
                .originValueY(startValue)
                .endValueY(DEFAULT_PROPERTY_VALUE)
                .build()
                .maker()
                .start();
    }

    /**
     * @param v
     * @param startValue
     * @param endValue
     */
    public static void scale(View v, float startValue, float endValue) {
        // Both axes share startValue and endValue, so the view's aspect ratio is kept throughout.
        new XAnimator
                .Builder()
                .target(v)
                .propertyX(View.SCALE_X)
                .originValueX(startValue)
                .endValueX(endValue)
                .propertyY(View.SCALE_Y)
                .originValueY(startValue)
                .endValueY(endValue)
                .build()
                .maker()
                .start();
    }

    /**
     * 多个动画同时执行
     * <p>
     * 注意：需要设置一个插值器，因为可以统一看到效果
     */
    public static AnimatorSet playTogether(Animator... animator) {
        // The set-level interpolator and 150 ms duration are applied to every child animator,
        // replacing their own settings; the set is returned unstarted, so the caller must call
        // start().
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator);
        set.setInterpolator(XAnimator.DEFAULT_INTERPOLATOR);
        set.setDuration(150);
        return set;
    }


    /**
     * 添加一个监听器进行
     *
     * @param animator
     * @return
     */
    public static AnimatorSet playTogether(Animator.AnimatorListener listener, Animator... animator) {
        // Builds the set through the base overload, so the 150 ms duration and shared interpolator
        // still apply, then attaches the listener to the set as a whole rather than to each child.
        AnimatorSet set = playTogether(animator);
        set.addListener(listener);
        return set;
    }


    /**
     * 添加持续时间
     *
     * @param duration
     * @param delay
     * @param animator
     * @return
     */
    public static AnimatorSet playTogether(long duration, long delay, Animator... animator) {
        // The given duration replaces the 150 ms default; for example (300, 100, a, b) runs both
        // children for 300 ms after a 100 ms delay.
        AnimatorSet set = AnimationUtil.playTogether(animator);
        set.setDuration(duration);
        set.setStartDelay(delay);
        return set;
    }

}
