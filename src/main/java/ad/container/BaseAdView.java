package ad.container;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import app.sdk.ads.core.logic.data.AdData;
import app.ad.model.AdPlacement;
import ad.prefetch.AdRequestHandler;
import adsdk.internal.core.container.delegate.AdContainerDelegate;

/**
 * Adds nothing to BaseAdContainer except fixing the model to AdData of AdPlacement. All arguments
 * go straight to the super constructor.
 */
public class BaseAdView<V extends View, M extends AdData<AdPlacement>> extends BaseAdContainer<V, M> {
    public BaseAdView(@NonNull Context context, @NonNull AdPosition adPosition,
                      @NonNull AdRequestHandler requestHandler, @NonNull AdContainerDelegate<V, ?, M, ?> adDelegate) {
        super(context, adPosition, requestHandler, adDelegate);
    }
}
