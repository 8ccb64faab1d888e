package adsdk.library.core.ui.container.ad;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import ad.prefetch.AdRequestHandler;
import app.ad.gif.ImageAdView;

/**
 * Ad container shown while a video is paused.
 */
public class VideoPauseAdContainer extends ImageAdView {
    public VideoPauseAdContainer(@NonNull Context context, @NonNull AdPosition adPosition, @NonNull AdRequestHandler requestHandler) {
        super(context, adPosition, requestHandler);
        AdDelegates.registerAll(this, new app.ads.core.view.layout.AdLayout<>());
    }
}
