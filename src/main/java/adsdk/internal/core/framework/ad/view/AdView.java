package adsdk.internal.core.framework.ad.view;

import app.ad.model.AdPlacement;

/**
 * View side of the placement presenter: gets the placement found for its position, or the error.
 */
public interface AdView {
    void showAd(AdPlacement placement);

    void onError(Throwable t);
}
