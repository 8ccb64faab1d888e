package app.ads.core.view.converter;

import android.view.View;

import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import app.ad.task.AdTask;
import app.ads.core.view.layout.ViewBinder;

/**
 * An AdConverter whose layout is a ViewBinder.
 */
public class SimpleAdConverter<V extends View, CV extends V, M, CM extends M> extends AdConverter<V, CV, M, CM> {
    public SimpleAdConverter(ViewBinder<V> binder, AdTask adTask, ViewPresenter<V, ?> viewCreator) {
        super(binder, adTask, viewCreator);
    }
}
