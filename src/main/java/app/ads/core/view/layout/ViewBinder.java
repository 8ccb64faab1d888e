package app.ads.core.view.layout;

import android.view.View;

import app.sdk.ads.core.logic.data.AdData;

/**
 * A layout given as one bind step.
 */
public abstract class ViewBinder<V extends View> implements app.ad.layout.AdLayout<V> {
    public abstract void bind(V containerView, AdData adData);

    @Override
    public void applyLayout(V adView, AdData adData) {
        bind(adView, adData);
    }
}
