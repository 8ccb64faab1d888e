package app.sdk.ads.core.logic.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.ad.model.AdPlacement;
import app.sdk.ads.core.logic.display.AdDisplay;

/**
 * One ad on its way to the screen: the placement it came from, its display status, the seconds
 * left of its countdown and the cached material (app icon) if any.
 */
public class AdData<T extends AdPlacement> {
    public T placement;
    public AdDisplay status;
    public int remainingSeconds;
    public byte[] material;

    public AdData(T placement) {
        this.placement = placement;
    }

    public T getPlacement() {
        return placement;
    }

    public T getAdPlacement() {
        return placement;
    }

    public AdDisplay getStatus() {
        return status;
    }

    public void setStatus(AdDisplay status) {
        this.status = status;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public int getRemainingTime() {
        return remainingSeconds;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public void setMaterial(byte[] material) {
        this.material = material;
    }

    /** The app icon decoded from the material, or null. */
    public Bitmap getAppIcon() {
        return material == null ? null : BitmapFactory.decodeByteArray(material, 0, material.length);
    }
}
