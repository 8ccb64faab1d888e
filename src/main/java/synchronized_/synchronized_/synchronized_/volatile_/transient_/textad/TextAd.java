/*
 * Holds an ad for one placement whose content is a single text string, stored separately from the
 * placement data.
 */
package synchronized_.synchronized_.synchronized_.volatile_.transient_.textad;

import android.support.annotation.NonNull;
import app.ad.model.AdPlacement;
import app.sdk.ads.core.logic.data.AdData;

/**
 * 文字展示的广告
 */

public class TextAd extends AdData<AdPlacement> {

    public TextAd(@NonNull AdPlacement adPlacement) {
        super(adPlacement);
    }

    /**
     * Public and unset until setText runs, so getText returns null before then.
     */
    public String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
