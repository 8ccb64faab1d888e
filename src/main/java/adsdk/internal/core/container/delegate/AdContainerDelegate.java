package adsdk.internal.core.container.delegate;

import android.view.View;

import app.ad.layout.AdLayout;
import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import app.ad.task.AdTask;

/**
 * What a container needs for one kind of ad: the view presenter that creates and binds the view,
 * the task that turns a placement into displayable data, and the layout of the view.
 */
public class AdContainerDelegate<V extends View, CV extends V, M, CM extends M> {
    public final ViewPresenter<V, ?> viewCreator;
    public final AdTask adTask;
    public final AdLayout<V> layout;

    public AdContainerDelegate(ViewPresenter<V, ?> viewCreator, AdTask adTask, AdLayout<V> layout) {
        this.viewCreator = viewCreator;
        this.adTask = adTask;
        this.layout = layout;
    }

    public ViewPresenter<V, ?> getViewCreator() {
        return viewCreator;
    }

    public AdTask getAdTask() {
        return adTask;
    }

    public AdLayout<V> getLayout() {
        return layout;
    }
}
