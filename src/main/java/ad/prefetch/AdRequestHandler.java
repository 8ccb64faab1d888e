package ad.prefetch;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import app.ad.model.AdPlacement;
import app.async.core.ResultCallback;
import app.sdk.ads.core.logic.data.AdData;

/**
 * Source of the ads of a container: finds the placement of a position, takes the display result
 * of an ad (false: shown, true: triggered) and syncs the materials of a position.
 */
public interface AdRequestHandler {
    void onAdPosition(AdPosition position, ResultCallback<AdPlacement> callback);

    void onResult(AdData adData, boolean isSuccess);

    void onCount(Integer adPosition);
}
