package app.ad.response;

import app.ad.model.AdPlacement;
import app.ad.model.Advertisement;

/**
 * Answer of the real-time placement request: the same placements/ads format as AdConfig, of which
 * the first placement, joined with its advertisement, is the ad to show.
 */
public class PlacementResponse extends AdConfig {

    public AdPlacement getAd() {
        if (placements == null || placements.isEmpty()) {
            return null;
        }
        AdPlacement placement = placements.get(0);
        if (ads != null) {
            for (Advertisement ad : ads) {
                if (ad.getAdId() != null && ad.getAdId().equals(placement.getAdId())) {
                    placement.setAdvertisement(ad);
                }
            }
        }
        return placement.getAdvertisementOrNull() == null ? null : placement;
    }
}
