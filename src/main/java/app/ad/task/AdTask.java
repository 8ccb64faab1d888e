/*
 * Turns an ad placement into a built ad of type T and delivers it to a callback. setAdData stores
 * the placement and hands the task to the request config. run then checks the placement and each
 * of its contents against the optional predicates, has the subclass build the ad, and posts the
 * result to the main handler. Any throwable from checking or building goes to the callback's
 * onConvertFailed instead. The callback should be set before setAdData, because results and
 * failures are dropped while it is null. Two helpers deal with media: one attaches downloaded icon
 * material, and the other stores a background download only when its MD5 matches.
 */
package app.ad.task;

import android.support.annotation.Nullable;

import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import app.async.executor.AdRequestConfig;
import app.sdk.ads.core.infra.async.executor.AsyncExecutor;
import app.async.executor.MainThreadExecutor;
import app.async.core.ThreadPools;
import app.ad.model.AdContent;
import app.ad.model.AdPlacement;
import app.ad.model.AppIconEntry;
import app.sdk.ads.core.logic.data.AdData;
import ads.sdk.core.engine.display.render.filter.Predicate;
import app.sdk.core.remote.error.exception.AdViewBase;
import app.storage.Md5Util;
import app.storage.util.Download;
import app.net.HttpFetcher;

public abstract class AdTask<T extends AdData<AdPlacement>>
        implements Runnable, AdStepListener<AdPlacement, T> {
    public static final String TAG = "synchronized";
    public AdPlacement adData;
    public AdRequestConfig display;
    public AdCallback<AdPlacement, T> listener;
    /**
     * Null skips the placement check; otherwise a false result fails the task before buildAd runs.
     */
    @Nullable
    public Predicate<AdPlacement> preValidator;
    /**
     * Null skips the content check; otherwise every content of the placement's advertisement must
     * pass.
     */
    @Nullable
    public Predicate<AdContent> contentValidator;

    public AdTask(AdRequestConfig display) {
        this.display = display;
    }

    public AdTask(AdRequestConfig display,
           @Nullable Predicate<AdPlacement> preValidator,
           @Nullable Predicate<AdContent> contentValidator) {
        this.display = display;
        this.preValidator = preValidator;
        this.contentValidator = contentValidator;
    }

    public static AdCallback listenerOf(AdTask task) {
        return task.listener;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void run() {
        // A task run without a placement does nothing, not even a failure callback.
        if (this.adData == null) return;
        // Both checks throw before buildAd, so a rejected placement is never built.
        try {
            validateAd(adData);
            validateContents(adData);
            onResult(buildAd(adData));
        } catch (Throwable e) {
            if (this.listener != null)
                this.listener.onConvertFailed(e);
        }
    }

    public void setListener(AdCallback<AdPlacement, T> listener) {
        this.listener = listener;
    }

    public abstract void process(T in);

    public abstract T buildAd(AdPlacement adData) throws Throwable;

    @Override
    public void handle(AdData<AdPlacement> in) throws Throwable {
        // The cast to T is unchecked, so a mismatched type fails only where the subclass uses the
        // value.
        process((T) in);
    }

    private void validateContents(AdPlacement adData) {
        // validate contents
        if (contentValidator != null) {
            // Stops at the first content that fails; later contents are not tested.
            for (AdContent content : adData.getAdvertisement().getContents())
                if (!contentValidator.test(content))
                    throw new AdViewBase("Advertisement content validate failed");
        }
    }

    private void validateAd(final AdPlacement adData) {
        // validate Ad
        if (preValidator != null && !preValidator.test(adData)) {
            throw new AdViewBase("Advertisement validate failed");
        }
    }

    @Override
    public final void setAdData(AdPlacement adData) {
        // The placement is stored before submit so that run finds it; the method is final, so this
        // order holds in every subclass.
        this.adData = adData;
        display.submit(this);
    }


    @Override
    public void onResult(final T in) {
        // With no callback set the result is dropped; otherwise onAdLoaded runs later on the
        // handler, not inside run.
        if (listener != null)
            MainThreadExecutor.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoaded(in);
                }
            });
    }

    public void cacheMaterial(AdData adData, AppIconEntry appIconEntry) {
        //缓存视频广告 视频浮层不需要缓存功能
        if (adData.getPlacement().getAdvertisement().getAdPositionId() != AdPosition.VIDEO_FLOAT.getId()) {
            if (appIconEntry != null) {
                try {
                    String url = appIconEntry.getUrl();
                    //检测url是否合规
                    if (url != null)
                        adData.setMaterial(Download.getInstance().fetch(url, DalsariaAdManager.getInstance().getApplicationContext(), new Download.LoadCallback() {
                            @Override
                            public void onFailed() {
                            }
                        }));
                } catch (Throwable e) {
                    // caching is best effort
                }
            }
        }
    }

    public void verifyAndSave(final String md5, final String url) {
        // Runs on the network pool and returns at once. A URL already cached is not fetched again,
        // and a null, empty or mismatched download is discarded. md5 must be non-null and in the
        // same string form md5Bytes produces, since equals is case-sensitive.
        AsyncExecutor.of(ThreadPools.netExecutor).execute(new Runnable() {
            @Override
            public void run() {
                if (Download.getInstance().getCached(url) == null) {
                    byte[] buffer = new HttpFetcher().load(url, null);
                    if (buffer != null && buffer.length > 0 &&
                            md5.equals(Md5Util.getInstance().md5Bytes(buffer))) {
                        Download.getInstance().getStorage().put(url, buffer);
                        AdTask.getTag();
                    }
                }
            }
        });
    }
}
