package app.ads.core.view.layout;

import android.view.View;
import android.view.ViewGroup;

import app.sdk.ads.core.logic.data.AdData;

/**
 * Default layout of a full-screen ad: the view fills its parent.
 */
public class AdLayout<V extends View> implements app.ad.layout.AdLayout<V> {
    @Override
    public void applyLayout(V adView, AdData adData) {
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
