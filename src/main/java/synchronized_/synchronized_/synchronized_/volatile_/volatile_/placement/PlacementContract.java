package synchronized_.synchronized_.synchronized_.volatile_.volatile_.placement;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import adsdk.internal.core.framework.ad.view.AdView;
import app.sdk.ads.core.logic.data.AdData;

/**
 * Presenter of a placement: loads the ad of a position and reports how it was shown.
 */
public interface PlacementContract {
    void setView(AdView view);

    void loadAd(AdPosition adPosition);

    void dismiss(AdData adData, boolean close);

    void showAd(AdData adData);
}
