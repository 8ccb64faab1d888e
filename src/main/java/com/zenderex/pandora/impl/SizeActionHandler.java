package com.zenderex.pandora.impl;

import android.view.View;
import android.view.ViewGroup;

/**
 * Resizes a view through its layout params: positive from its current size to (width, height) in
 * pixels; negative leaves the size as it is.
 */
public class SizeActionHandler extends BaseActionHandler<SizeActionHandler> {

    private float width;
    private float height;

    public SizeActionHandler setValue(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    @Override
    public void onViewActionOccur(final View view, boolean positive) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || !positive) {
            return;
        }
        final int startWidth = params.width >= 0 ? params.width : view.getWidth();
        final int startHeight = params.height >= 0 ? params.height : view.getHeight();
        animate(view, new FractionApplier() {
            @Override
            public void apply(float fraction) {
                params.width = (int) lerp(startWidth, width, fraction);
                params.height = (int) lerp(startHeight, height, fraction);
                view.setLayoutParams(params);
            }
        });
    }
}
