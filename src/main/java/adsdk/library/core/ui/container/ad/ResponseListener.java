package adsdk.library.core.ui.container.ad;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import ad.prefetch.AdRequestHandler;
import app.ad.gif.ImageAdView;

/**
 * Float ad container: a small ad pinned to a corner (setAdContainerAlign) of a RelativeLayout parent.
 */
public class ResponseListener extends ImageAdView {
    public ResponseListener(@NonNull Context context, @NonNull AdPosition adPosition, @NonNull AdRequestHandler requestHandler) {
        super(context, adPosition, requestHandler);
        AdDelegates.registerAll(this, new app.ad.layout.AdContainerLayout<>());
    }
}
