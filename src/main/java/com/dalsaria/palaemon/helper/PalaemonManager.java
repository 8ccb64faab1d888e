/*
 * Lazily created singleton that holds global focus-animation settings. AnimationUtils.scale reads
 * the property-animator flag, the interpolator and the scale duration from it. Setters, except
 * setAutoMoveDrawing, return the shared instance so calls can be chained.
 */
package com.dalsaria.palaemon.helper;

import android.animation.TimeInterpolator;

public final class PalaemonManager {
    /**
     * The mode values are not in declaration order: SCROLLING is 1 and SCROLL_STOPPED is 2.
     */
    public static final int SCALE_MODE_NO = 0;
    public static final int SCALE_MODE_SCROLL_STOPPED = 2;
    public static final int SCALE_MODE_SCROLLING = 1;
    private static PalaemonManager palaemonManager;
    private int scaleMode;
    private boolean scaleFocusedViewDisable;
    private boolean propertyAnimator;
    private boolean autoMoveDrawing = false;
    /**
     * Default easing. Setting propertyAnimator makes AnimationUtils.scale use it, since the
     * ScaleAnimation path ignores it.
     */
    private TimeInterpolator timeInterpolator = new EaseOutQuadInterpolator();
    /**
     * In milliseconds. It is passed straight to setDuration for both animation paths.
     */
    private int scaleDuration = 200;

    private PalaemonManager() {
    }

    public static PalaemonManager getInstance() {
        if (palaemonManager == null) {
            palaemonManager = new PalaemonManager();
        }
        return palaemonManager;
    }

    @Deprecated
    public final boolean isScaleFocusedViewDisable() {
        return scaleFocusedViewDisable;
    }

    @Deprecated
    public final PalaemonManager setScaleFocusedViewDisable(boolean scaleFocusedViewDisable) {
        this.scaleFocusedViewDisable = scaleFocusedViewDisable;
        // Returns the static instance, which is this object, because the constructor is private
        // and only getInstance calls it.
        return palaemonManager;
    }

    public final int getScaleMode() {
        return scaleMode;
    }

    public final PalaemonManager setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        return palaemonManager;
    }

    public final int getScaleDuration() {
        return scaleDuration;
    }

    public final PalaemonManager setScaleDuration(int scaleDuration) {
        this.scaleDuration = scaleDuration;
        return palaemonManager;
    }

    public final PalaemonManager setPropertyAnimator(boolean propertyAnimator) {
        this.propertyAnimator = propertyAnimator;
        return palaemonManager;
    }

    public final PalaemonManager setTimeInterpolator(TimeInterpolator timeInterpolator) {
        this.timeInterpolator = timeInterpolator;
        return palaemonManager;
    }

    public final TimeInterpolator getTimeInterpolator() {
        return timeInterpolator;
    }

    public final boolean isPropertyAnimator() {
        return propertyAnimator;
    }

    public final boolean isAutoMoveDrawing() {
        return autoMoveDrawing;
    }

    /**
     * Unlike the other setters, this one returns void and cannot be chained.
     */
    public final void setAutoMoveDrawing(boolean autoMoveDrawing) {
        this.autoMoveDrawing = autoMoveDrawing;
    }
}
