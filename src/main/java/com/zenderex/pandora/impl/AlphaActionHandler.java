package com.zenderex.pandora.impl;

import android.view.View;

/**
 * Fades a view: positive from its current alpha to the "to" value, negative back to "from".
 */
public class AlphaActionHandler extends BaseActionHandler<AlphaActionHandler> {

    private float from = 1f;
    private float to = 0f;

    public AlphaActionHandler setValue(float from, float to) {
        this.from = from;
        this.to = to;
        return this;
    }

    @Override
    public void onViewActionOccur(final View view, boolean positive) {
        final float start = view.getAlpha();
        final float end = positive ? to : from;
        animate(view, new FractionApplier() {
            @Override
            public void apply(float fraction) {
                view.setAlpha(lerp(start, end, fraction));
            }
        });
    }
}
