package com.dalsaria.ralrerix.videoposter.util;

import android.graphics.Bitmap;

/**
 * Bitmap size reduction.
 */
public class BitmapUtil {

    /**
     * Scales the bitmap down by the given factor in each direction (at least 1 x 1 pixel). A null
     * bitmap gives null; a factor of 1 or less returns the bitmap itself.
     */
    public static Bitmap compress(Bitmap bitmap, int scale) {
        if (bitmap == null) {
            return null;
        }
        if (scale <= 1) {
            return bitmap;
        }
        int width = Math.max(1, bitmap.getWidth() / scale);
        int height = Math.max(1, bitmap.getHeight() / scale);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
