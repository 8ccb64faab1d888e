/*
 * A plain data holder for one overlay image: timestamp, position, size and stride, with pixel data
 * held as int[] or byte[].
 */
package com.dalsaria.media.player.overlay;

public class Overlay {

    public int pts;
    public int x;
    public int y;
    public int width;
    public int height;
    public int stride;

    public int[] dataInt;

    public byte[] data;

    @Override
    public String toString() {
        // Prints position, size and stride only, without pts or either pixel array.
        return "Overlay{" +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", stride=" + stride +
                '}';
    }
}
