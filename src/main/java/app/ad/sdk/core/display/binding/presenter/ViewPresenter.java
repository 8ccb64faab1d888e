/*
 * Binds a view owned by the caller to ad data and routes remote-control keys for that ad.
 * attachView stores the data and calls bindView, which keeps only a weak reference to the view and
 * asks the subclass's canBind. If canBind agrees, bindView notifies the host listener, attaches
 * the presenter and registers this object as the view's key listener. onKey reads adData, so
 * attachView must run before any key event arrives. Binding errors go to the host listener's
 * onError instead of propagating, and refreshView resets the presenter before calling the fillView
 * hook.
 */
package app.ad.sdk.core.display.binding.presenter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import java.lang.ref.WeakReference;

import ad.video.view.VideoAdContainer;
import app.sdk.ads.core.logic.data.AdData;
import app.ad.model.AdPlacement;
import app.ad.model.Advertisement;
import ads.sdk.core.engine.display.render.presenter.BaseAdPresenter;
import ad.sdk.core.ui.exit.h5.H5Router;
import app.sdk.core.remote.error.exception.AdViewBase;
import app.storage.StringParamUtil;

public abstract class ViewPresenter<V extends View, M extends AdData<AdPlacement>> implements View.OnKeyListener {

    /**
     * Set only by attachView. onKey dereferences it without a null check.
     */
    public AdData adData;

    public boolean backPressEnabled;
    /**
     * A weak reference, so this object does not keep the view alive; getView returns null once the
     * view has been collected.
     */
    public WeakReference<V> viewRef;
    @Nullable
    public AdHostListener<V, M> hostListener;

    public BaseAdPresenter<V, M> presenter;
    public static final String TAG = "synchronized";

    /**
     * view 的生命周期是交给用户去控制，这里只指定View是是怎么和Ad做绑定的
     *
     * @param view 由用户管理
     * @param data Ad model
     */
    private void bindView(V view, M data) throws Throwable {
        // Stored before canBind runs, so presenter.attach receives the reference for this view.
        viewRef = new WeakReference<>(view);
        // canBind(该View去和这个Data做绑定)
        if (canBind(view, data)) {
            if (hostListener != null) {
                hostListener.onViewDisplayed(view, data);
            }
            // presenter (Display)
            if (presenter != null) {
                // attach
                presenter.attach(this, data, viewRef);
            }
            // OnKeyListener
            view.setOnKeyListener(this);
            return;
        }
        // When canBind refuses, a VideoAdContainer is left unbound without error; any other view
        // raises AdViewBase, which attachView reports to onError.
        if (!(view instanceof VideoAdContainer)) {
            throw new AdViewBase("Target bind error.");
        }
    }

    /**
     * Unlike bindView, this skips canBind and does not update viewRef, so the presenter gets
     * whatever reference the last attachView stored, or null if there was none.
     */
    public void bind(V v, M m) {
        try {
            if (hostListener != null) {
                hostListener.onViewDisplayed(v, m);
            }

            if (presenter != null) {
                presenter.attach(this, m, viewRef);
            }
            v.setOnKeyListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            if(hostListener != null) {
                hostListener.onError(e);
            }
        }
    }

    public abstract boolean canBind(V v, M m) throws Throwable;

    @Nullable
    public V getView() {
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    public void setPresenter(BaseAdPresenter<V, M> presenter) {
        this.presenter = presenter;
    }

    /**
     * 控制 返回、确定 等事务
     *
     * @param v     View
     * @param code  Code
     * @param event KeyEvent
     */
    @Override
    public boolean onKey(View v, final int code, KeyEvent event) {
        // With no host listener, key events are never consumed.
        if (hostListener == null) {
            return false;
        }

        final Advertisement ad = adData.getPlacement().getAdvertisement();
        Integer adPositionId = ad.getAdPositionId();
        // Splash ads consume confirm and back keys. Screen-saver ads are skipped on any key, but
        // onKey returns false so the key still propagates.
        if (adPositionId == AdPosition.SPLASH.getId()) {
            // Confirm acts on every action other than ACTION_UP.
            if ((code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER)
                    && event.getAction() != KeyEvent.ACTION_UP) {
                // A click page opens only for a clickable ad that has click params; the key is
                // consumed either way.
                if (ad.isClickable(false) && !TextUtils.isEmpty(ad.getClickParams())) {
                     final String url = StringParamUtil.parseH5Url(ad.getClickParams());
                    // The splash is closed first, and the page launch is posted 500 ms later on a
                    // Handler bound to the calling thread's looper.
                    hostListener.onComplete();
                    //点击闪屏打开详情页前，先关闭闪屏
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            H5Router.getInstance().getNavigator().launchH5(url, ad.getIsFullscreen() == 1);
                        }
                    },500);
                }
                return true;
            } else if (code == KeyEvent.KEYCODE_BACK || code == KeyEvent.KEYCODE_ESCAPE) {
                // 判断当前广告的剩余时间 秒 减去  跳过时间  秒  是否 >=
                if (backPressEnabled && ad.getSecondsOrDefault(0) - ad.getSkipTimeOrDefault(100) >= adData.getRemainingTime()) {
                    // 关闭 闪屏
                    hostListener.onSkip();
                }
                return true;
            }
        } else if (adPositionId == AdPosition.SCREEN_SAVER.getId()) {
            hostListener.onSkip();
        }
        return false;
    }

    public void setHostListener(@Nullable AdHostListener hostListener) {
        this.hostListener = hostListener;
    }

    @Nullable
    public AdHostListener<V, M> getHostListener() {
        return hostListener;
    }

    /**
     * An empty hook that refreshView calls; subclasses override it to fill the view.
     */
    public void fillView(V view) throws Throwable {
    }

    public abstract void releaseView(V view) throws Throwable;

    /**
     * 由调用者自行调用 展示
     *
     * @param v      增加 View
     * @param m      此处为 M  对外
     */
    final public void attachView(View v, AdData<AdPlacement> m) {
        try {
            adData = m;
            // The casts are unchecked. A type mismatch surfaces inside subclass code as a
            // ClassCastException, which is caught here and passed to onError.
            bindView((V) v, (M) m);
        } catch (Throwable e) {
            if(hostListener != null) {
                hostListener.onError(e);
            }
        }
    }

    /**
     * 告诉Presenter View已经加入View层，可以进行Data-View的业务处理了
     *
     * @param v
     */
    final public void refreshView(View v) throws Throwable {
        if (presenter != null) {
            // The presenter is reset before fillView, so the view is filled against fresh
            // presenter state.
            presenter.reset();
        }
        fillView((V) v);
    }

    /**
     * 创建View
     *
     * @param context Context
     * @return V extends View
     */
    @MainThread
    @Nullable
    public abstract V createView(@NonNull Context context);

    public void setBackPressEnabled(boolean enabled) {
        this.backPressEnabled = enabled;
    }

}
