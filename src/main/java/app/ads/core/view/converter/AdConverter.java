package app.ads.core.view.converter;

import android.view.View;

import adsdk.internal.core.container.delegate.AdContainerDelegate;
import app.ad.layout.AdLayout;
import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import app.ad.task.AdTask;

/**
 * The delegate of one media type, given as layout, task and view presenter.
 */
public class AdConverter<V extends View, CV extends V, M, CM extends M> extends AdContainerDelegate<V, CV, M, CM> {
    public AdConverter(AdLayout<V> layout, AdTask adTask, ViewPresenter<V, ?> viewCreator) {
        super(viewCreator, adTask, layout);
    }
}
