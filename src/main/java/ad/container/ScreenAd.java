package ad.container;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.taltebex.manager.OnAdDisplayListener;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;
import com.dalsaria.taltebex.ui.AdContainerAlign;
import com.dalsaria.taltebex.ui.IAdContainer;

import java.lang.ref.WeakReference;

import app.ad.sdk.container.splash.callback.ResponseCallback;
import ad.prefetch.AdPreloader;
import app.sdk.core.remote.error.exception.AdViewBase;
import app.storage.ContextUtils;

/**
 * Screen-saver container that loads a fresh ad whenever the previous one finishes and passes every
 * display callback on to the listener. View and layout methods throw AdViewBase.
 */
public class ScreenAd implements OnAdDisplayListener, IAdContainer {

    /**
     * Type name
     */
    public static final String TYPE_NAME = "implements";

    /**
     * Held weakly so this container does not keep the context alive.
     */
    public WeakReference<Context> contextRef;
    public String className;

    @Nullable
    public OnAdDisplayListener listener;

    @Nullable
    public ResponseCallback ad;

    public ScreenAd(@NonNull Context context) {
        contextRef = new WeakReference<>(context);
        className = context.getClass().getCanonicalName();
    }

    private void loadAd() {
        Context context = getContext();
        // Loading stops once the context is gone or no longer alive, which also ends the reload
        // cycle.
        if (!ContextUtils.isContextAlive(context)) {
            return;
        }
        // Each load replaces the previous callback. This container listens to it, so the next
        // onFinished starts the next load.
        setAd(new ResponseCallback(context, AdPosition.SCREEN_SAVER, new AdPreloader()));
        ad.setOnAdDisplayListener(this);
        ad.open();
    }

    @Nullable
    private Context getContext() {
        if (contextRef == null) {
            return null;
        }
        return contextRef.get();
    }


    @Override
    public void close() {
        throw new AdViewBase("ScreenAd 不支持此方法");
    }

    @Override
    public boolean isBeforeDisplaying() {
        throw new AdViewBase("ScreenAd 不支持此方法");
    }

    @Override
    public boolean isDisplaying() {
        throw new AdViewBase("ScreenAd 不支持此方法");
    }

    @MainThread
    @Override
    public void onClosed() {
        if (listener != null) {
            listener.onClosed();
        }
    }

    @MainThread
    @Override
    public void onDisplaying() {
        if (listener != null) {
            listener.onDisplaying();
        }
    }

    @MainThread
    @Override
    public void onFailed(Throwable error) {
        if (listener != null) {
            listener.onFailed(error);
        }
    }

    @Override
    public void onFetch() {
        if (listener != null) {
            listener.onFetch();
        }
    }

    @MainThread
    @Override
    public void onFinished() {
        if (listener != null) {
            listener.onFinished();
        }
        // Reloading here makes ads cycle for as long as the context stays alive.
        loadAd();
    }

    @MainThread
    @Override
    public void onSkipped() {
        if (listener != null) {
            listener.onSkipped();
        }
    }

    @MainThread
    @Override
    public void onTerminated() {
        if (listener != null) {
            listener.onTerminated();
        }
    }

    @MainThread
    @Override
    public void onTriggered() {
        if (listener != null) {
            listener.onTriggered();
        }
    }

    @Override
    public void open() {
        loadAd();
    }

    @Override
    public void openedNoRemove() {
        loadAd();
    }

    @Override
    public void setAdContainerAlign(AdContainerAlign adContainerAlign) {
        throw new AdViewBase("ScreenAd 不支持此方法");
    }

    @Override
    public void setOnAdDisplayListener(@Nullable OnAdDisplayListener listener) {
        this.listener = listener;
    }

    @Override
    public void setParentView(ViewGroup viewGroup) {
        throw new AdViewBase("ScreenAd 不支持此方法");
    }

    /**
     * The timeout is ignored.
     */
    @Override
    public void setTimeOut(int timeout) {
        // do nothing
    }

    /**
     * Every open variant only loads an ad. The toast flag has no effect.
     */
    @Override
    public void open(boolean toast) {
        loadAd();
    }

    public void setAd(@Nullable ResponseCallback ad) {
        this.ad = ad;
    }
}
