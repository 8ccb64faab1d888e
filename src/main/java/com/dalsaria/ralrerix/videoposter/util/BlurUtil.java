package com.dalsaria.ralrerix.videoposter.util;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap for the frosted background behind dialogs and screens.
 */
public class BlurUtil {

    private static final int RADIUS = 8;

    /**
     * Returns a new blurred copy (two box-blur passes, horizontal then vertical), or null for a
     * null bitmap.
     */
    public static Bitmap blur(Bitmap source) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, 1, w, RADIUS);
        boxBlur(tmp, pixels, h, w, w, 1, RADIUS);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * One box-blur pass along lines of `length` pixels: `step` is the distance between neighbours
     * in a line, `lineStep` the distance between lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep, int r) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += (c >>> 24);
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
