package com.ralrerix.ralrerix_base_viewer.base.animator;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Short property animations of the base viewer.
 */
public final class AnimationUtil {

    private static final int DURATION = 200;

    private AnimationUtil() {
    }

    /**
     * Scales the view (x and y) from one factor to another.
     */
    public static void scale(View view, float from, float to) {
        ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to))
                .setDuration(DURATION)
                .start();
    }

    /**
     * Fades the view from one alpha to another.
     */
    public static void alpha(View view, float from, float to) {
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to).setDuration(DURATION).start();
    }
}
