/*
 * Rotates through an ad's images, showing content index elapsed/duration whenever the elapsed
 * seconds land on a slot boundary.
 */
package synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad;

import java.util.List;

import app.ad.model.AdContent;
import ads.sdk.core.engine.display.render.presenter.AdPositionPresenter;
import app.storage.util.Download;

public class AdImageCycler<V extends AdImageView, R extends AdImageData>
        extends AdPositionPresenter<V, R> {

    @Override
    public void bind(V view, R data) throws Throwable {
        super.bind(view, data);

        int duration = data.getDuration();
        List<AdContent> contents = data.getPlacement()
                .getAdvertisement().getContents();

        // totalSeconds and remainingSeconds are inherited; with duration 3 and 6 seconds elapsed,
        // index 2 is loaded if the list has at least three entries.
        int mod = totalSeconds - remainingSeconds;
        if (mod % duration == 0 && mod / duration < contents.size()) {
            int index = (totalSeconds - remainingSeconds) / duration;
            Download.getInstance()
                    .displayImage(view.getAdImageView(), contents.get(index).getAdMediaUrl());
        }
    }
}
