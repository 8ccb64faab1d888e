package app.ad.gif;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import ad.prefetch.AdRequestHandler;
import app.ad.model.AdPlacement;
import app.ad.model.MediaType2;
import app.sdk.ads.core.logic.data.AdData;

/**
 * A container that picks the converter registered for the media type of the advertisement.
 */
public class ImageAdView extends AdViewBase<AdData<AdPlacement>> {

    public ImageAdView(@NonNull Context context, @NonNull AdPosition adPosition,
                       @NonNull AdRequestHandler requestHandler) {
        super(context, adPosition, requestHandler);
    }

    @Override
    public int getAdType(@NonNull AdPlacement adPlacement) {
        return adPlacement.getAdvertisement().getAdTypeOrDefault(MediaType2.UNKNOWN.getCode());
    }
}
