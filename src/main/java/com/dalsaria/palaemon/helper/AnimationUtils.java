/*
 * Static helpers that animate views. The scale settings come from the PalaemonManager singleton:
 * its flag picks ObjectAnimator or ScaleAnimation, and it also supplies the duration and the
 * interpolator. A fixed out-and-back nudge and two easing curves are also defined here.
 */
package com.dalsaria.palaemon.helper;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.dalsaria.palaemon.axis.AxisInner;

public class AnimationUtils {

    /**
     * Scales from fromScale to toScale over the manager's scale duration. The property path
     * changes scaleX/scaleY for real. The view-animation path only draws the view scaled, so
     * setFillAfter keeps the end frame.
     */
    public static void scale(View view, float fromScale, float toScale) {
        if (PalaemonManager.getInstance().isPropertyAnimator()) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", fromScale, toScale), PropertyValuesHolder.ofFloat("scaleY", fromScale, toScale));
            animator.setInterpolator(PalaemonManager.getInstance().getTimeInterpolator());
            animator.setDuration(PalaemonManager.getInstance().getScaleDuration()).start();
        } else {
            ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale,
                    toScale, fromScale, toScale, view.getWidth() / 2, view.getHeight() / 2);
            scaleAnimation.setDuration(PalaemonManager.getInstance().getScaleDuration());
            scaleAnimation.setFillAfter(true);
            view.startAnimation(scaleAnimation);
        }
    }

    /**
     * Moves the view out by AxisInner.scale(100) and back to 0 along one axis. top picks
     * translationY over translationX, and left alone picks the sign, so top=true with left=true
     * nudges upward.
     */
    public static void translation(View view, boolean top, boolean left) {
        int offset = AxisInner.scale(left ? -100 : 100);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat(top ? "translationY" : "translationX", 0, offset, 0));
        // This uses a fixed 300 ms, not the manager's scale duration, and it always uses the
        // property path.
        animator.setDuration(300);
        animator.setInterpolator(new EaseOutCubicInterpolator());
        animator.start();
    }

    /**
     * Ease-out cubic, 1 + (t-1)^3. For t = 0.5 it gives 1 - 0.125 = 0.875, so most of the motion
     * happens early.
     */
    static class EaseOutCubicInterpolator implements Interpolator {
        private EaseOutCubicInterpolator() {
        }

        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t + 1.0f;
        }
    }

    /**
     * Ease-in quint, t^5. For t = 0.5 it gives 0.03125, so the motion is held back until near the
     * end.
     */
    public static class EaseInQuintInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            return input * input * input * input * input;
        }
    }
}
