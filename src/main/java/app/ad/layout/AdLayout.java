package app.ad.layout;

import android.view.View;

import app.sdk.ads.core.logic.data.AdData;

/**
 * Sizes and places an ad view for its data before it is bound.
 */
public interface AdLayout<V extends View> {
    void applyLayout(V adView, AdData adData);
}
