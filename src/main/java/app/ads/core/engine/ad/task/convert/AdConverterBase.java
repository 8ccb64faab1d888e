package app.ads.core.engine.ad.task.convert;

import app.ad.model.AdPlacement;
import app.ad.task.AdTask;
import app.async.executor.AdRequestConfig;
import app.sdk.ads.core.logic.data.AdData;

/**
 * An AdTask whose clean-up step hands the finished ad content on (setAdContent).
 */
public abstract class AdConverterBase<M extends AdData<AdPlacement>> extends AdTask<M> {
    public AdConverterBase(AdRequestConfig config) {
        super(config);
    }

    public abstract void setAdContent(M m);

    @Override
    public void process(M in) {
        setAdContent(in);
    }
}
