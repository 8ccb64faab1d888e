package com.dalsaria.media.player.subtitle;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;

/**
 * One subtitle the engine hands out: type 0 is an image (data/imgData/imgBitmap with its box on a
 * screenWidth x screenHeight video), other types are text carried as UTF-8 bytes in data.
 */
public class SubtitleData {

    private int type;
    private int startTimeUs;
    private int endTimeUs;
    private byte[] data;
    private int[] imgData;
    private Bitmap imgBitmap;
    private int x;
    private int y;
    private int width;
    private int height;
    private int screenWidth;
    private int screenHeight;

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public int getStartTimeUs() { return startTimeUs; }

    public void setStartTimeUs(int startTimeUs) { this.startTimeUs = startTimeUs; }

    public int getEndTimeUs() { return endTimeUs; }

    public void setEndTimeUs(int endTimeUs) { this.endTimeUs = endTimeUs; }

    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data; }

    public int[] getImgData() { return imgData; }

    public void setImgData(int[] imgData) { this.imgData = imgData; }

    public Bitmap getImgBitmap() { return imgBitmap; }

    public void setImgBitmap(Bitmap imgBitmap) { this.imgBitmap = imgBitmap; }

    /** The text of a text subtitle (its data as UTF-8); empty when there is none. */
    public String getText() {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    public int getX() { return x; }

    public void setX(int x) { this.x = x; }

    public int getY() { return y; }

    public void setY(int y) { this.y = y; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getHeight() { return height; }

    public void setHeight(int height) { this.height = height; }

    public int getScreenWidth() { return screenWidth; }

    public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }

    public int getScreenHeight() { return screenHeight; }

    public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }
}
