package com.dalsaria.palaemon.helper;

import android.animation.TimeInterpolator;

/**
 * Quadratic ease-out: fast start, slowing to the end.
 */
public class EaseOutQuadInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        return -t * (t - 2);
    }
}
