package app.ad.gif.view;

import android.support.annotation.NonNull;

import app.ad.model.AdPlacement;
import app.sdk.ads.core.logic.data.AdData;

/**
 * A gif ad: its placement, the gif bytes and the size of its first frame.
 */
public class GifAd extends AdData<AdPlacement> {
    public byte[] bytes;
    public int width;
    public int height;

    public GifAd(@NonNull AdPlacement placement) {
        super(placement);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
