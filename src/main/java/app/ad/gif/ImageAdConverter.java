/*
 * Sets up an ImageAdView that, as soon as it is constructed, registers a converter for the image
 * media type code, with a card presenter coloured by the given button colour.
 */
package app.ad.gif;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import ad.prefetch.AdRequestHandler;
import app.sdk.ads.core.logic.data.AdData;
import app.ads.core.view.layout.AdLayout;
import app.ad.model.AdPlacement;
import app.ad.model.MediaType2;
import app.ad.splash.AdCardPresenter;
import app.ads.core.engine.support.async.executor.AppExecutors;
import app.util.Lazy2;
import app.util.Provider2;
import app.ads.core.view.converter.AdConverter;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageConverter;

public class ImageAdConverter extends ImageAdView {

    public ImageAdConverter(@NonNull Context context,
                             @NonNull AdPosition adPosition,
                             @NonNull AdRequestHandler requestHandler,
                             final int buttonColor) {
        super(context, adPosition, requestHandler);
        // Registration runs in the constructor, so image placements validated on this view
        // afterwards find a converter.
        registerImageConverter(buttonColor);
    }

    /**
     * 注册图片广告转换器
     */
    private void registerImageConverter(final int buttonColor) {
        // The converter is built inside the provider rather than here, so its presenter, layout
        // and image converter are not created until get is called on the provider.
        registerConverter(MediaType2.IMAGE.getCode(), new Lazy2<AdConverter<View, ?,    AdData<AdPlacement>, ?>>(
            new Provider2<AdConverter<View, ?,      AdData<AdPlacement>, ?>>() {
                @Override
                public AdConverter<View, ?, AdData<AdPlacement>, ?> get() {
                    final AdCardPresenter adCardPresenter = new AdCardPresenter();
                    // buttonColor is the constructor argument captured by the anonymous provider;
                    // it is the only setting applied to the presenter here.
                    adCardPresenter.setButtonColor(buttonColor);
                    return new AdConverter<>(
                        new AdLayout<>(),
                        new AdImageConverter(AppExecutors.BACKGROUND),
                        adCardPresenter);
                }
            }));
    }
}
