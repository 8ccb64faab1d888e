package com.zenderex.pandora.impl;

import android.view.View;

/**
 * Scales a view: positive from its current scale to the value, negative back to 1. The scale type
 * says where the view stays fixed: SCALE_TYPE_CENTER grows it around its centre,
 * SCALE_TYPE_BOTTOM around the middle of its bottom edge (it grows upwards).
 */
public class ScaleActionHandler extends BaseActionHandler<ScaleActionHandler> {

    public static final int SCALE_TYPE_CENTER = 1;
    public static final int SCALE_TYPE_BOTTOM = 2;

    private int scaleType = SCALE_TYPE_CENTER;
    private float value = 1f;

    public ScaleActionHandler setScaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ScaleActionHandler setValue(float value) {
        this.value = value;
        return this;
    }

    @Override
    public void onViewActionOccur(final View view, boolean positive) {
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(scaleType == SCALE_TYPE_BOTTOM ? view.getHeight() : view.getHeight() / 2f);
        final float startX = view.getScaleX();
        final float startY = view.getScaleY();
        final float end = positive ? value : 1f;
        animate(view, new FractionApplier() {
            @Override
            public void apply(float fraction) {
                view.setScaleX(lerp(startX, end, fraction));
                view.setScaleY(lerp(startY, end, fraction));
            }
        });
    }
}
