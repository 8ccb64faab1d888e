package ad.video.view;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import app.ad.model.AdPlacement;
import app.sdk.ads.core.logic.data.AdData;

/**
 * A video ad: its placement, the cover image shown until playback starts.
 */
public class VideoAdData extends AdData<AdPlacement> {
    public Bitmap bitmap;

    public VideoAdData(@NonNull AdPlacement placement) {
        super(placement);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The app logo: the app icon material. */
    public Bitmap getLogoBitmap() {
        return getAppIcon();
    }
}
