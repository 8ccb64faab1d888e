/*
 * Accepts a placement only while the current time lies inside its advertisement's open and close
 * dates, inclusive.
 */
package ads.sdk.core.engine.display.render.filter.time;

import ads.sdk.core.engine.display.render.filter.Predicate;
import app.ad.model.AdPlacement;

public class TimeWindowPredicate extends Predicate<AdPlacement> {

    @Override
    public boolean test(AdPlacement placement) {
        long now = System.currentTimeMillis();
        // Both bounds fall back to 0, so a placement whose close date resolves to 0 never passes.
        return now >= placement.getAdvertisement().getOpenDateOrDefault(0)
                && now <= placement.getAdvertisement().getCloseDateOrDefault(0);
    }
}
