package com.zenderex.logupdate;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Scales "pt" sizes so that the screen is designWidth pt wide.
 */
public final class AdaptScreenUtils {

    private AdaptScreenUtils() {
    }

    public static Resources adaptWidth(Context context, Resources resources, int designWidth) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        dm.xdpi = (dm.widthPixels * 72f) / designWidth;
        return resources;
    }

    /** pt (as set by adaptWidth) in pixels */
    public static int pt2Px(Context context, float value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (value * dm.xdpi / 72f + 0.5f);
    }
}
