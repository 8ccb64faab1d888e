/*
 * Holds the state every presenter shares: the ad data, the host presenter that owns it, and a weak
 * reference to the view so the presenter does not keep it alive. attach has to run before bind or
 * any use of host. reset clears host and data but keeps the view reference, so getView may still
 * return a view.
 */
package ads.sdk.core.engine.display.render.presenter;

import android.support.annotation.Nullable;
import android.view.View;

import java.lang.ref.WeakReference;

import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import app.sdk.ads.core.logic.data.AdData;
import app.ad.model.AdPlacement;

public abstract class BaseAdPresenter<V extends View, R extends AdData<AdPlacement>> {
    public R data;
    public ViewPresenter<V, R> host;
    public WeakReference<V> viewRef;

    public BaseAdPresenter() {
    }

    public void reset() {
        host = null;
        data = null;
    }

    public void attach(ViewPresenter<V, R> host, R data, WeakReference<V> viewRef) {
        this.data = data;
        this.host = host;
        this.viewRef = viewRef;
    }

    @Nullable
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public abstract void bind(V view, R adData) throws Throwable;
}
