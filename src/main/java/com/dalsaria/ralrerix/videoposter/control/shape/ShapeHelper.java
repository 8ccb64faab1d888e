/*
 * Both overloads pass the view to RoundedRectHelperApi21.setClipToRoundedOutline with clipping
 * enabled. The one-argument form reads its radius from the item_corner_radius dimension, rounded
 * to whole pixels.
 */
package com.dalsaria.ralrerix.videoposter.control.shape;

import android.support.annotation.NonNull;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.palaemon.leanback.RoundedRectHelperApi21;

public final class ShapeHelper {

    public static void clipView(@NonNull View itemView, int radius) {
        RoundedRectHelperApi21.setClipToRoundedOutline(itemView, true, radius);
    }

    public static void clipView(@NonNull View itemView) {
        RoundedRectHelperApi21.setClipToRoundedOutline(itemView, true
                , itemView.getResources().getDimensionPixelSize(R.dimen.item_corner_radius));
    }
}
