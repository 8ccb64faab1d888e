/*
 * Animates a menu view in two ways. openMenu and closeMenu slide it with translationX over 150 ms.
 * animateOpen and animateClose widen or narrow it by animating its layout width between
 * px2GonX(100) and px2GonX(300). Both width animations store their animator in the static
 * openAnimator, so whichever call comes later first ends the one still running. All members are
 * static, so every caller shares this state.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.palaemon.axis.Axis;

public class MenuAnimatorHelp {

    public static final int SECONDARY_DURATION = 150;
    /**
     * Guard for the width animations: when it is 0, animateOpen and animateClose return without
     * doing anything.
     */
    public static int frameWidth = 300;
    /**
     * The last width animator started by animateOpen or animateClose, shared by both methods.
     */
    public static ValueAnimator openAnimator;

    public static void openMenu(View view) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 60, Axis.scaleX(324));
        translationX.setDuration(SECONDARY_DURATION);
        translationX.setInterpolator(new DecelerateInterpolator());

        translationX.start();
    }

    public static void closeMenu(View view) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", Axis.scaleX(324), 0);
        translationX.setDuration(SECONDARY_DURATION);
        translationX.setInterpolator(new DecelerateInterpolator());
        translationX.start();
    }


    public static void animateOpen(View view) {
        if (frameWidth == 0) {
            return;
        }

        // end() jumps the running animator to its final width. The new animator then starts from a
        // settled value instead of two animators writing the same width at once.
        if (null != openAnimator && openAnimator.isRunning()) {
            openAnimator.end();
        }
        openAnimator = createDropAnimator(view, ResUtil.px2GonX(100), ResUtil.px2GonX(300));
        openAnimator.start();
    }

    public static void animateClose(View view) {
        if (frameWidth == 0) {
            return;
        }

        if (null != openAnimator && openAnimator.isRunning()) {
            openAnimator.end();
        }
        openAnimator = createDropAnimator(view, ResUtil.px2GonX(300), ResUtil.px2GonX(100));
        openAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        openAnimator.start();
    }

    /**
     * Returns an unstarted animator, so the caller must call start(). On each frame it writes the
     * int value into the view's LayoutParams.width and sets the params again so the new width
     * takes effect. The view must already have layout params.
     */
    public static ValueAnimator createDropAnimator(View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = value;
            view.setLayoutParams(layoutParams);
        });
        return animator;
    }

}
