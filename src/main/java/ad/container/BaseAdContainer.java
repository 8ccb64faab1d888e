/*
 * Runs one ad placement from open to teardown. open checks the SDK switch and the status, then
 * asks the presenter to load the ad for the position. The presenter calls back showAd, which
 * stores the data on the delegate's task, and onAdLoaded then creates, lays out, attaches and
 * binds the view. Each host callback checks that the context is alive and the status is not busy,
 * moves the status, and runs the listener notification and teardown on AsyncExecutor. A timer
 * started by open reports an error if display has not happened within timeOut milliseconds.
 */
package ad.container;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.ant.downloader.DownloadManager;
import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.manager.OnAdDisplayListener;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;
import com.dalsaria.taltebex.ui.AdContainerAlign;
import com.dalsaria.taltebex.ui.IAdContainer;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import synchronized_.synchronized_.synchronized_.volatile_.volatile_.placement.AdPlacementPresenter;
import adsdk.internal.core.container.delegate.AdContainerDelegate;
import app.ad.layout.AdContainerLayout;
import app.ad.splash.AdExitController;
import app.ad.splash.AdSplashView;
import adsdk.library.core.ui.container.ad.ExitAdContainer;
import adsdk.library.core.ui.container.ad.ResponseListener;
import adsdk.library.core.ui.container.ad.SplashAdContainer;
import app.sdk.ads.core.logic.data.AdData;
import app.sdk.core.remote.error.exception.AdViewBase;
import adsdk.internal.core.framework.ad.host.task.AdContainerHost;
import app.ad.task.AdTask;
import ad.prefetch.AdRequestHandler;
import ad.prefetch.AdPreloader;
import app.sdk.ads.core.logic.display.AdDisplay;
import app.ad.sdk.core.display.binding.presenter.AdHostListener;
import adsdk.internal.core.framework.ad.view.AdView;
import app.ad.model.AdPlacement;
import app.taltebex.database.PrefsUtil;
import app.sdk.ads.core.infra.async.executor.AsyncExecutor;
import app.storage.ContextUtils;

/**
 * Generic over the content view type V and the ad data M; subclasses supply the delegate that
 * creates, lays out and binds V. The container registers itself as host and task listener in
 * bindProvider, and as attach-state listener on each view it creates.
 */
public abstract class BaseAdContainer<V extends View, M extends AdData<AdPlacement>> implements IAdContainer, AdContainerHost<AdPlacement, M>, AdHostListener<V, M>, AdView, View.OnAttachStateChangeListener {
    public static final String TAG = "synchronized";

    /**
     * 持有广告请求回调监听
     */
    @Nullable
    public OnAdDisplayListener displayListener;

    /**
     * 为AdView提供获取数据、创建和绑定视图等功能
     */
    public AdContainerDelegate<V, ? extends V, M, ? extends M> adProvider;

    /**
     * 维护当前View的状态
     */
    @NonNull
    public AdDisplay status;

    /**
     * 负责视图加载、播放等功能
     */
    public AdPlacementPresenter adController;

    /**
     * 广告数据实体
     */
    public M ad;

    /**
     * activity context
     */
    public WeakReference<Context> contextRef;

    /**
     * view 绑定的父容器
     */
    public WeakReference<ViewGroup> parentView;

    /**
     * 当前baseView 绑定的contentView
     */
    public WeakReference<V> containerView;

    /**
     * 广告位标识
     */
    public AdPosition position;

    /**
     * context 的类名，仅用于错误信息
     */
    public String contextName;

    /**
     * 超时定时器
     */
    public Timer timeoutTimer;
    /**
     * Pending timeout task; it and timeoutTimer are both null while no timeout is pending, which
     * startTimeout checks so it never schedules twice.
     */
    public TimerTask closeTask;
    /**
     * Timeout in milliseconds; setTimeOut ignores values under 2000, so it stays 5000 unless a
     * value of at least 2000 is set before open.
     */
    public int timeOut = 5000;

    /**
     * 角标广告位对齐方式
     */
    public AdContainerAlign alignment;

    /**
     * The context is held weakly, and only its class name is kept strongly for error text. The
     * presenter gets this as its view, so loadAd results come back through showAd. The status is
     * created last and marked created, and tryOpen later checks that state.
     */
    public BaseAdContainer(@NonNull Context context, @NonNull AdPosition position, @NonNull AdRequestHandler dataSource, @NonNull AdContainerDelegate<V, ? extends V, M, ?> adProvider) {
        contextRef = new WeakReference<>(context);
        this.position = position;
        contextName = context.getClass().getCanonicalName();
        adController = new AdPlacementPresenter(dataSource);
        adController.setView(this);
        bindProvider(adProvider);
        status = new AdDisplay();
        status.markCreated();
    }

    /**
     * Points both the view creator's host listener and the task's listener at this container, so
     * callbacks from a swapped-in delegate reach it.
     */
    public final void bindProvider(@NonNull AdContainerDelegate<V, ? extends V, M, ?> adProvider) {
        this.adProvider = adProvider;
        this.adProvider.getViewCreator().setHostListener(this);
        this.adProvider.getAdTask().setListener(this);
    }

    /**
     * Returns false without touching views when the context is null or not an Activity, or the
     * view is null. With no parent given, it removes the view from the activity's
     * android.R.id.content frame, where attachToParent puts it in that case. Any exception gives
     * false, so the teardown runnables carry on.
     */
    public boolean removeViewFromParent(@Nullable Context context, @Nullable V contentView, @Nullable ViewGroup parentView) {
        if (context == null || contentView == null || !(context instanceof Activity)) {
            return false;
        }
        try {
            if (parentView == null) {
                ViewGroup contentViewParent = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
                contentViewParent.removeView(contentView);
            } else {
                parentView.removeView(contentView);
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Each failed check throws AdViewBase, which onAdLoaded routes to handleError. For VIDEO_FLOAT
     * a null parent also fails the RelativeLayout check, so a floating ad needs setParentView
     * before it loads; other positions fall back to the content frame.
     */
    public void attachToParent(@Nullable Context context, @Nullable V contentView, @Nullable ViewGroup parentView) throws Throwable {
        if (context == null) {
            throw new AdViewBase("Context is null");
        }
        if (!(context instanceof Activity)) {
            throw new AdViewBase("Context is not a Activity context");
        }
        if (contentView == null) {
            throw new AdViewBase("view is null");
        }
        if (position == AdPosition.VIDEO_FLOAT && !(parentView instanceof RelativeLayout)) {
            throw new AdViewBase("FloatAd ParentView must be RelativeLayout");
        }
        ViewGroup realParentView = parentView;
        if (parentView == null) {
            realParentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
        addToGroup(realParentView, contentView);
    }

    /**
     * 把广告视图加载到目标ViewGroup中去
     *
     * @param realParentView 目标ViewGroup
     */
    private void addToGroup(@NonNull ViewGroup realParentView, @NonNull V contentView) throws Throwable {
        // A view may have only one parent, so addView on a view that still has one would throw; it
        // is detached first. A parent that is not a ViewGroup cannot be removed from here, so that
        // case throws.
        ViewParent originViewParent = contentView.getParent();
        if (originViewParent == null) {
            realParentView.addView(contentView);
        } else if (originViewParent instanceof ViewGroup) {
            ((ViewGroup) originViewParent).removeView(contentView);
            realParentView.addView(contentView);
        } else {
            throw new AdViewBase("[BaseAdContainer]attachToWindow error, ad view originViewParent: " + originViewParent + ", ad view: " + contentView);
        }
    }

    /**
     * Opens with keepOnDetach true, so a finished ad is also torn down in pauseAd.
     */
    @MainThread
    @Override
    public void open() {
        openInternal(true);
    }

    /**
     * Opens with keepOnDetach false, so pauseAd only reports onFinished and leaves the view and ad
     * in place.
     */
    @MainThread
    @Override
    public void openedNoRemove() {
        openInternal(false);
    }

    /**
     * The timer starts before the switch check, so when the switch is off, handleError reports at
     * once and its clearListener cancels the timer.
     */
    private void openInternal(boolean keepOnDetach) {
        try {
            startTimeout();
            if (PrefsUtil.isSdkSwitchOn()) {
                open(keepOnDetach);
            } else {
                handleError(new AdViewBase("taltebex sdk is unavailable!!!2"));
            }
        } catch (Throwable t) {
            handleError(t);
        }
    }

    /**
     * Calling startTimeout again does nothing while a timer is pending. If tryOpen fails, the
     * error goes to notifyError(String), which also tears down. keepOnDetach is set before
     * loading, because pauseAd reads it later on the executor.
     */
    @MainThread
    @Override
    public void open(final boolean keepOnDetach) {
        try {
            startTimeout();
            if (!status.tryOpen()) {
                throw new AdViewBase("The AdContainer CAN NOT be reused, please create a new AdContainer instance.");
            }
            this.keepOnDetach = keepOnDetach;
            status.markOpening();
            adController.loadAd(position);
        } catch (Throwable t) {
            t.printStackTrace();
            notifyError("open error=" + t.getMessage());
        }
    }

    /**
     * Ignored when the context is gone or the status is busy; otherwise closeAd sends onClosed and
     * tears down asynchronously.
     */
    @MainThread
    @Override
    public void close() {
        if (!ContextUtils.isContextAlive(getContext())) {
            return;
        }
        if (status.isBusy()) {
            return;
        }
        closeAd();
    }

    /**
     * Only containers that also implement ResponseListener accept an alignment. onAdLoaded applies
     * it when the layout is an AdContainerLayout, so it must be set before the ad loads.
     */
    @Override
    public void setAdContainerAlign(AdContainerAlign align) {
        if (!(this instanceof ResponseListener)) {
            throw new AdViewBase("只有角标广告支持此方法");
        }
        this.alignment = align;
    }

    /**
     * 收到广告数据后进入加载流程
     */
    @MainThread
    @Override
    public final void showAd(@Nullable AdPlacement ad) {

        // Presenter callback with the loaded placement. A null ad becomes AdViewBase and goes to
        // handleError. The validateAd hook runs before the status moves to loading. After that the
        // data is handed to the task, and onFetch is reported on the executor.
        if (!ContextUtils.isContextAlive(getContext())) {
            notifyError("context is null, may be sdk not initialed");
            return;
        }
        if (status.isBusy()) {
            notifyError("ad status error: ad is playing");
            return;
        }
        try {
            if (ad == null) {
                throw new AdViewBase("no available advertisement");
            }
            validateAd(ad);
            status.markLoading();
            adProvider.getAdTask().setAdData(ad);
            AsyncExecutor.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    notifyFetch();
                }
            });
        } catch (Throwable t) {
            handleError(t);
        }
    }

    /**
     * 用于校验广告渲染数据完整性
     */
    public void validateAd(@NonNull AdPlacement ad) throws Throwable {
    }

    @Override
    public void setOnAdDisplayListener(@Nullable OnAdDisplayListener onAdDisplayListener) {
        this.displayListener = onAdDisplayListener;
    }

    @Override
    public void setParentView(ViewGroup parentView) {
        // Held weakly; once it is collected, getParentView returns null and attaching falls back
        // to the activity's content frame.
        this.parentView = new WeakReference<>(parentView);
    }

    @Override
    public void setTimeOut(int time) {
        // Example: setTimeOut(1500) keeps 5000 and setTimeOut(3000) sets 3000. It only matters if
        // called before open schedules the timer.
        if (time >= 2000) {
            this.timeOut = time;
        }
    }

    @Override
    public boolean isDisplaying() {
        return status.isDisplaying();
    }

    @Override
    public boolean isBeforeDisplaying() {
        return status.isBeforeDisplaying();
    }

    /*
     * 视图脱离窗口时关闭广告
     * */
    @Override
    public final void onViewDetachedFromWindow(View v) {
        // The status decides whether losing the window ends the ad; if so, closeOnDetach reports
        // onTerminated and tears down.
        if (status.shouldCloseOnDetach()) {
            closeOnDetach();
        }
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
//        当前阶段未做处理
    }

    /**
     * 创建View抛出的异常回调
     *
     * @param t 异常
     */
    @Override
    @AnyThread
    public void onConvertFailed(Throwable t) {
        // View creation failed. The same context and busy guards apply, with their own error text;
        // otherwise handleError reports t and tears down.
        if (!ContextUtils.isContextAlive(getContext())) {
            notifyError("[onConvertFailed]The context[" + contextName + "] is not available.");
            return;
        }
        if (status.isBusy()) {
            notifyError("[onConvertFailed]The adDisplay is already " + status.getStatus());
            return;
        }
        handleError(t);
    }

    @Override
    public void onHide() {
        // Unlike the other callbacks, hiding does no teardown; hideAd only marks the status
        // transitioning and passes the current ad back to the presenter.
        if (!ContextUtils.isContextAlive(getContext())) {
            return;
        }
        if (status.isBusy()) {
            return;
        }
        hideAd();
    }

    /**
     * 广告播放完成
     */
    @Override
    public void onComplete() {
        // On completion a splash or exit container clears the manager flag first; completeAd then
        // reports onTriggered after teardown.
        if (!ContextUtils.isContextAlive(getContext())) {
            return;
        }
        if (status.isBusy()) {
            return;
        }
        if (isSpecialContainer()) {
            DalsariaAdManager.getInstance().setExitOrSplashShowing(false);
        }
        completeAd();
    }

    @Override
    public void onDisplayFailed(Throwable t) {
        // Display failed after the view existed; the flag is cleared as in onComplete, then
        // handleError reports t.
        if (!ContextUtils.isContextAlive(getContext())) {
            return;
        }
        if (status.isBusy()) {
            return;
        }
        if (isSpecialContainer()) {
            DalsariaAdManager.getInstance().setExitOrSplashShowing(false);
        }
        handleError(t);
    }

    @Override
    public void onSkip() {
        // Skipping ends through closeOnDisplayEnd, which reports onSkipped.
        if (!ContextUtils.isContextAlive(getContext())) {
            return;
        }
        if (status.isBusy()) {
            return;
        }
        if (isSpecialContainer()) {
            DalsariaAdManager.getInstance().setExitOrSplashShowing(false);
        }
        closeOnDisplayEnd();
    }

    @MainThread
    @Override
    public void onError(Throwable t) {
        // Task-level errors take the same guarded path as display failures, without touching the
        // splash/exit flag.
        if (!ContextUtils.isContextAlive(getContext())) {
            return;
        }
        if (status.isBusy()) {
            return;
        }
        handleError(t);
    }

    @Override
    public void onFinish(String reason) {
        if (!ContextUtils.isContextAlive(getContext())) {
            return;
        }
        if (status.isBusy()) {
            return;
        }
        if (isSpecialContainer()) {
            DalsariaAdManager.getInstance().setExitOrSplashShowing(false);
            // Ending a splash or exit container also pauses every download in the shared DownloadManager.
            DownloadManager.getInstance(getContext()).pauseAll();
        }
        pauseAd();
    }

    /**
     * 广告数据就绪后创建、布局并绑定广告视图
     */
    @MainThread
    @Override
    public void onAdLoaded(M ad) {
        // Order matters. The view is created and kept weakly, and this is registered for
        // attach-state changes so detaching can close the ad. The alignment is set before
        // applyLayout, and the layout is applied before attaching. Splash and exit views are not
        // added to the activity. The ad is stored and given the status before attachView binds it.
        // Any throw goes to handleError, which can still release the view because containerView is
        // already set.
        try {
            Context context = getContext();
            if (!ContextUtils.isContextAlive(context)) {
                notifyError("context is null, may be sdk not initialed");
                return;
            }
            if (status.isBusy()) {
                notifyError("ad status error, may be is playing");
                return;
            }
            V contentView = adProvider.getViewCreator().createView(context);
            if (contentView == null) {
                throw new AdViewBase("BaseAdContainer::onCreateView can not be return null!");
            }
            containerView = new WeakReference<>(contentView);
            contentView.addOnAttachStateChangeListener(this);
            if (adProvider.getLayout() instanceof AdContainerLayout) {
                //处理角标广告align
                ((AdContainerLayout)adProvider.getLayout()).setAlignment(alignment);
            }
//            应用广告数据到新创建的View
            adProvider.getLayout().applyLayout(contentView, ad);
//            开屏与退屏视图不添加到Activity中
            if (!(adProvider.getViewCreator() instanceof AdExitController) &&
                    !(adProvider.getViewCreator() instanceof AdSplashView)) {
//            将视图添加到Activity相关容器中
                attachToParent(context, contentView, getParentView());
            }
            // The ad field is set only after attaching succeeds, so a failure before this leaves
            // it at any earlier value, and unregister skips a null one.
            this.ad = ad;
            this.ad.setStatus(status);
//            绑定广告视图
            adProvider.getViewCreator().attachView(contentView, this.ad);
        } catch (Throwable t) {
            handleError(t);
        }
    }

    /**
     * 广告视图挂载到View上展示后的回调
     */
    @Override
    public void onViewDisplayed(V contentView, M ad) {
        // The timeout is cancelled first, so the timer cannot report after display. The status is
        // marked transitioning and onDisplaying is posted. Then the presenter is told to dismiss
        // before the usual guards run.
        cancelTimeout();
        status.markTransitioning();
        AsyncExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                notifyDisplaying();
            }
        });

        detachAd();
        if (!ContextUtils.isContextAlive(getContext())) {
            notifyError("context is null, may be sdk not initial");
            return;
        }
        if (status.isBusy()) {
            status.getStatus();
            notifyError("ad status error, may be ad is playing");
            return;
        }

        // Splash and exit containers raise the exit-or-splash flag on display. onComplete, onDisplayFailed,
        // onSkip and onFinish clear it again.
        if (isSpecialContainer()) {
            // The flag stays raised until one of the ending callbacks clears it for this container
            // type.
            DalsariaAdManager.getInstance().setExitOrSplashShowing(true);
        }
    }

    /**
     * Synchronized with cancelTimeout, so starting and cancelling cannot interleave. The task runs
     * on the Timer's thread and reports only while timeoutTimer is still set. After it fires, the
     * fields stay set until a teardown calls cancelTimeout, so no second timer starts before then.
     */
    private synchronized void startTimeout() {
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
            closeTask = new TimerTask() {

                @Override
                public void run() {
                    if (timeoutTimer != null) {
                        notifyError("time out=" + status.getStatus());
                    }
                }
            };
            timeoutTimer.schedule(closeTask, timeOut);
        }
    }

    /**
     * Repeated calls do nothing more; nulling both fields lets a later startTimeout schedule
     * again.
     */
    private synchronized void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (closeTask != null) {
            closeTask.cancel();
        }
        closeTask = null;
        timeoutTimer = null;
    }

    @Nullable
    private Context getContext() {
        // These getters return null when the reference is unset or collected, and callers treat
        // that as a dead context or a missing parent or view.
        return contextRef == null ? null : contextRef.get();
    }

    @Nullable
    private ViewGroup getParentView() {
        return parentView == null ? null : parentView.get();
    }

    @Nullable
    private V getContainerView() {
        return containerView == null ? null : containerView.get();
    }

    /*###########################################################################################*/
    /*#############                  自定义状态转换                                               #################*/
    /*###########################################################################################*/

    private void clearListener() {
        // Runs last in every teardown runnable, so the notifications earlier in the same runnable
        // still reach the listener; after it, later events go nowhere.
        this.displayListener = null;
        cancelTimeout();
    }

    private void unregister() {
        // Hands the loaded ad to the delegate's task; nothing is handed over when no ad was
        // stored, and failures are swallowed so the rest of the teardown runs.
        AdTask<? extends M> handler = adProvider.getAdTask();
        if (ad != null) {
            try {
                handler.handle(ad);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Written by open on the main thread and read by pauseAd's runnable on the executor.
     */
    public boolean keepOnDetach = true;

    /**
     * Lets the delegate release the view; exceptions are swallowed so removal from the parent
     * still happens.
     */
    private void removeView() {
        V contentView = getContainerView();
        if (contentView != null) {
            try {
                adProvider.getViewCreator().releaseView(contentView);
            } catch (Throwable ignore) {
            }
        }
    }

    private void closeAd() {
        // The status changes on the caller's thread before the async work, so a callback arriving
        // meanwhile already sees the close. In the runnable, onClosed is reported before the view
        // is released and removed.
        status.markClosePending();
        AsyncExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                notifyClosed();
                removeView();
                removeViewFromParent(getContext(), getContainerView(), getParentView());
                unregister();
                clearListener();
            }
        });
    }

    private void pauseAd() {
        // With keepOnDetach true (from open) the view and ad are torn down before onFinished. With
        // false (from openedNoRemove) they stay, but the listener and timeout are still cleared.
        status.markPaused();
        AsyncExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                if (keepOnDetach) {
                    removeView();
                    removeViewFromParent(getContext(), getContainerView(), getParentView());
                    unregister();
                }
                notifyFinished();
                clearListener();
            }
        });
    }

    private void completeAd() {
        // The current ad goes back to the presenter before teardown, and onTriggered is reported
        // after it, unlike close and skip, which report first.
        status.markCompleted();
        AsyncExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                showCurrentAd();
                removeView();
                removeViewFromParent(getContext(), getContainerView(), getParentView());
                unregister();
                notifyTriggered();
                clearListener();
            }
        });
    }

    private void closeOnDetach() {
        // Triggered only by onViewDetachedFromWindow; onTerminated is reported before the view is
        // released.
        status.markDetaching();
        AsyncExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                notifyTerminated();
                removeView();
                removeViewFromParent(getContext(), getContainerView(), getParentView());
                unregister();
                clearListener();
            }
        });
    }

    private void closeOnDisplayEnd() {
        // Same teardown as closeAd, but the status moves to display-ended and the listener hears
        // onSkipped.
        status.markDisplayEnded();
        AsyncExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                notifySkipped();
                removeView();
                removeViewFromParent(getContext(), getContainerView(), getParentView());
                unregister();
                clearListener();
            }
        });
    }

    private void showCurrentAd() {
        // Passes the stored ad, which may be null if loading never finished, to the presenter's
        // showAd.
        adController.showAd(ad);
    }

    private void hideAd() {
        status.markTransitioning();
        AsyncExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                showCurrentAd();
            }
        });
    }

    private void detachAd() {
        // The false flag is passed through to the presenter's dismiss unchanged.
        adController.dismiss(ad, false);
    }

    private void handleError(final Throwable t) {
        // The status is marked as error synchronously; the listener gets the original Throwable,
        // then the same teardown as the other endings runs.
        status.markError();
        AsyncExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                notifyError(t);
                removeView();
                removeViewFromParent(getContext(), getContainerView(), getParentView());
                unregister();
                clearListener();
            }
        });
    }

    private boolean isSpecialContainer() {
        // Only splash and exit containers toggle the manager's exit-or-splash flag and pause
        // downloads on finish.
        return this instanceof SplashAdContainer || this instanceof ExitAdContainer;
    }

    @MainThread
    private void notifyFetch() {
        // Each notify helper checks for null because clearListener may already have dropped the
        // listener.
        if (displayListener != null) {
            displayListener.onFetch();
        }
    }

    @MainThread
    private void notifyDisplaying() {
        // Cancels the timeout again on the executor, in case a timer was started after
        // onViewDisplayed cancelled it.
        cancelTimeout();
        if (displayListener != null) {
            displayListener.onDisplaying();
        }
    }

    @MainThread
    private void notifyTerminated() {
        if (displayListener != null) {
            displayListener.onTerminated();
        }
    }

    @MainThread
    private void notifyFinished() {
        if (displayListener != null) {
            displayListener.onFinished();
        }
    }

    @MainThread
    private void notifyTriggered() {
        if (displayListener != null) {
            displayListener.onTriggered();
        }
    }

    @MainThread
    private void notifyClosed() {
        if (displayListener != null) {
            displayListener.onClosed();
        }
    }

    @MainThread
    private void notifySkipped() {
        if (displayListener != null) {
            displayListener.onSkipped();
        }
    }

    /**
     * 广告播放失败回调
     *
     * @param t t
     */
    @MainThread
    private void notifyError(Throwable t) {
        if (displayListener != null) {
            displayListener.onFailed(t);
        }
    }

    /**
     * 异常的特殊回调处理, 切换线程执行
     *
     * @param message msg
     */
    private void notifyError(final String message) {
        // Wraps the message in a new Throwable and runs the full teardown on the executor. Unlike
        // handleError it leaves the status unchanged, so the guards in later callbacks see the
        // state from before the error.
        AsyncExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                notifyError(new Throwable(message));
                removeView();
                removeViewFromParent(getContext(), getContainerView(), getParentView());
                unregister();
                clearListener();
            }
        });
    }
}
