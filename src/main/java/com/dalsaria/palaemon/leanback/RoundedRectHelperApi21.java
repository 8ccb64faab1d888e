package com.dalsaria.palaemon.leanback;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to a rounded rectangle of its bounds (API 21 outlines).
 */
public final class RoundedRectHelperApi21 {

    private RoundedRectHelperApi21() {
    }

    public static void setClipToRoundedOutline(View view, boolean clip, final int roundedCornerRadius) {
        if (clip) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), roundedCornerRadius);
                    outline.setAlpha(1f);
                }
            });
        } else {
            view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
        view.setClipToOutline(clip);
    }
}
