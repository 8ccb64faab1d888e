/*
 * Callbacks for one ad step: receive a placement, handle raw ad data, and report the built result.
 */
package app.ad.task;

import app.ad.model.AdPlacement;
import app.sdk.ads.core.logic.data.AdData;

public interface AdStepListener<F extends AdPlacement, M extends AdData<F>> {
    void handle(AdData<AdPlacement> in) throws Throwable;

    void setAdData(F adData);

    void onResult(M in);
}
