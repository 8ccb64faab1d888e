package app.ad.splash;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.ad.model.AdPlacement;
import app.sdk.ads.core.logic.data.AdData;

/**
 * An exit ad of recommended apps: its placement and the apps to show, not yet installed ones
 * first.
 */
public class ResponseListener extends AdData<AdPlacement> {
    public List<AdInfo> items = new ArrayList<>();

    public ResponseListener(@NonNull AdPlacement placement) {
        super(placement);
    }

    public List<AdInfo> getItems() {
        return items;
    }

    public void setItems(List<AdInfo> items) {
        this.items = items;
    }

    public List<AdInfo> getRecommendData() {
        return items;
    }
}
