/*
 * Connects image ads to their views: createView builds an AdImageView, canBind casts the view and
 * data and defers to bindAd, and releaseView defers to clearAd. bindAd reads the placement's
 * advertisement and works out whether its position is the video pause, screensaver or video float
 * slot. It then copies the app icon and the main bitmap into the view, skipping any bitmap that is
 * null or already recycled. It reports success only when the main image was set.
 */
package synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import app.ad.model.Advertisement;
import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import app.sdk.ads.core.logic.data.AdData;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

public class AdImageBinder extends ViewPresenter {

    @Override
    public boolean canBind(View view, AdData adData) throws Throwable {
        return bindAd((AdImageView) view, (AdImageData) adData);
    }

    @Override
    public void releaseView(View view) throws Throwable {
        clearAd((AdImageView) view);
    }

    @Override
    public boolean onKey(View view, int KeyCode, KeyEvent event) {
        return super.onKey(view, KeyCode, event);
    }

    @Nullable
    @Override
    public AdImageView createView(@NonNull Context context) {
        return new AdImageView(context);
    }

    /**
     * Returns false when either argument is null, when the advertisement is missing, or when the
     * main image cannot be shown; an icon alone does not count as a successful bind.
     */
    public boolean bindAd(AdImageView adImageView, AdImageData adImageData) throws Throwable {
        if ((adImageData != null) && (adImageView != null)) {
            Advertisement advertisement = adImageData.getPlacement().getAdvertisement();
            if (advertisement == null) {
                return false;
            }

            boolean isPauseAd = advertisement.getAdPositionId() == AdPosition.VIDEO_PAUSE.getId();
            boolean isScreenSaver = advertisement.getAdPositionId() == AdPosition.SCREEN_SAVER.getId();
            boolean isPopup = advertisement.getAdPositionId() == AdPosition.VIDEO_FLOAT.getId();
            Bitmap adImage = adImageData.getBitmap();
            Bitmap adIcon = adImageData.getAppIcon();
            ImageView imageView = adImageView.getAdImageView();
            ImageView appIconImageView = adImageView.getAppIconView();
            // The icon is shown only if the advertisement's clickable value is non-null and
            // nonzero; for the screensaver slot both the icon and the image start fully
            // transparent with alpha 0.
            if ((adIcon != null) && (!adIcon.isRecycled())) {
                Integer isClickable = adImageData.getPlacement().getAdvertisement().getClickable();
                if ((isClickable != null) && (isClickable != 0)) {
                    adImageView.setAppIcon(adIcon, isPauseAd || isScreenSaver);
                    if (isScreenSaver && (appIconImageView != null)) {
                        appIconImageView.setAlpha(0.0F);
                    }
                }
            }
            adImageView.setSplashAdTipVisible(advertisement.isClickable(false));
            if ((imageView != null) && (adImage != null) && (!adImage.isRecycled())) {
                imageView.setImageBitmap(adImage);
                if (isScreenSaver) {
                    imageView.setAlpha(0.0F);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Releases the view first, then drops its image bitmap so the view no longer draws it.
     */
    public void clearAd(AdImageView adImageView) throws Throwable {
        if (adImageView != null) {
            adImageView.release();
            adImageView.setAdImageBitmap(null);
        }
    }
}
