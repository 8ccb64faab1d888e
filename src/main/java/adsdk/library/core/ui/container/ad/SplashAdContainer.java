package adsdk.library.core.ui.container.ad;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import ad.prefetch.AdRequestHandler;
import app.ad.gif.ImageAdView;

/**
 * Splash ad container: a full-screen image, gif, video or text ad with countdown and skip, over the launching activity.
 */
public class SplashAdContainer extends ImageAdView {
    public SplashAdContainer(@NonNull Context context, @NonNull AdPosition adPosition, @NonNull AdRequestHandler requestHandler) {
        super(context, adPosition, requestHandler);
        AdDelegates.registerAll(this, new app.ads.core.view.layout.AdLayout<>());
    }
}
