/*
 * Builds a TextAd whose text is the placement id after a fixed label. Ad data passed to process is
 * forwarded to onAdReady, which does nothing.
 */
package synchronized_.synchronized_.synchronized_.volatile_.transient_.textad;

import app.async.executor.AdRequestConfig;
import app.ad.model.AdPlacement;
import app.sdk.ads.core.logic.data.AdData;
import app.ad.task.AdTask;

public class TextAdFactory extends AdTask {

    public TextAdFactory(AdRequestConfig config) {
        super(config);
    }

    @Override
    public void process(AdData adData) {
        // The cast throws ClassCastException unless the data is a TextAd, such as one made by
        // buildAd.
        onAdReady((TextAd) adData);
    }

    @Override
    public TextAd buildAd(AdPlacement adPlacement) throws Throwable {

        TextAd ad = new TextAd(adPlacement);
        ad.setText("Ad placement id: " + adPlacement.getPlacementId());
        return ad;
    }

    public void onAdReady(TextAd ad) {
    }
}
