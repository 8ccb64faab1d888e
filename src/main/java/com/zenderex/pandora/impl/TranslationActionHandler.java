package com.zenderex.pandora.impl;

import android.view.View;

/**
 * Moves a view: positive from where it is to the translation (x, y) in pixels, negative back to
 * (0, 0).
 */
public class TranslationActionHandler extends BaseActionHandler<TranslationActionHandler> {

    private float x;
    private float y;

    public TranslationActionHandler setValue(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    @Override
    public void onViewActionOccur(final View view, boolean positive) {
        final float startX = view.getTranslationX();
        final float startY = view.getTranslationY();
        final float endX = positive ? x : 0;
        final float endY = positive ? y : 0;
        animate(view, new FractionApplier() {
            @Override
            public void apply(float fraction) {
                view.setTranslationX(lerp(startX, endX, fraction));
                view.setTranslationY(lerp(startY, endY, fraction));
            }
        });
    }
}
