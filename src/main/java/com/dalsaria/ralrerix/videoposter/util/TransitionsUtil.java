/*
 * Starts a 400 ms delayed layout transition on each given ViewGroup, either a slide or an explode,
 * so that layout changes made to those groups right after the call are animated.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.transition.Explode;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.ViewGroup;

public final class TransitionsUtil {
    public static void startSlideTransition(ViewGroup... viewGroups) {
        if (viewGroups == null) return;
        // All the groups share this one Transition instance; a null array returns early, and an
        // empty one does nothing.
        Transition slide = new Slide();
        slide.setDuration(400);
        for (ViewGroup viewGroup : viewGroups) {
            TransitionManager.beginDelayedTransition(viewGroup, slide);
        }
    }

    public static void startExplodeTransition(ViewGroup... viewGroups) {
        if (viewGroups == null) return;
        Transition slide = new Explode();
        slide.setDuration(400);
        for (ViewGroup viewGroup : viewGroups) {
            TransitionManager.beginDelayedTransition(viewGroup, slide);
        }
    }
}
