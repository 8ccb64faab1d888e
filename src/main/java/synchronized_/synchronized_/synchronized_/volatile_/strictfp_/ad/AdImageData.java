/*
 * Holds what the converter produces for one image ad: the downloaded bitmap, its width and height,
 * and the seconds each image stays on screen, which is the advertisement's total seconds divided
 * by its content count. The bitmap is set to null once it is recycled.
 */
package synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import app.ad.model.AdPlacement;
import app.sdk.ads.core.logic.data.AdData;

public class AdImageData extends AdData<AdPlacement> {

    public Bitmap bitmap;
    public int duration;
    public int width;
    public int height;

    public AdImageData(@NonNull AdPlacement adPlacement) {
        super(adPlacement);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getDuration() {
        return duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
