/*
 * Drives a once-per-second countdown on the main thread for ads with a positive duration. attach
 * reads the duration, sets both counters and posts the first tick immediately. Each tick stores
 * the remaining seconds on the data and calls the subclass's bind, then decrements; at zero it
 * reports finish to the host listener. reset removes any pending tick.
 */
package ads.sdk.core.engine.display.render.presenter;

import android.view.View;

import java.lang.ref.WeakReference;

import app.ad.sdk.core.display.binding.presenter.AdHostListener;
import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import app.sdk.ads.core.logic.data.AdData;
import app.async.executor.MainThreadExecutor;
import app.ad.model.AdPlacement;

public abstract class CountdownPresenter<V extends View, R extends AdData<AdPlacement>> extends BaseAdPresenter<V, R> {
    public static final String COUNTDOWN_TAG = "synchronized";

    public int remainingSeconds;
    public int totalSeconds;

    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {

            if (remainingSeconds > 0) {
                // With a duration of 3, the ticks bind 3, 2 and 1, then a fourth tick at 0 reports
                // finish and posts nothing more.
                MainThreadExecutor.mainHandler.postDelayed(tickTask, 1000);

                onTick(totalSeconds, remainingSeconds);
                remainingSeconds--;
            } else {
                onTick(totalSeconds, remainingSeconds);
            }

        }
    };

    public CountdownPresenter() {
    }

    @Override
    public void reset() {
        super.reset();
        MainThreadExecutor.mainHandler.removeCallbacks(tickTask);
    }

    @Override
    public void attach(ViewPresenter<V, R> host, R data, WeakReference<V> viewRef) {
        super.attach(host, data, viewRef);

        int seconds = data.getAdPlacement().getAdvertisement().getSecondsOrDefault(0);
        remainingSeconds = seconds;
        totalSeconds = seconds;

        // A missing or zero duration starts no countdown, so neither bind nor finish is reached.
        if (seconds > 0) {
            MainThreadExecutor.mainHandler.postDelayed(tickTask, 0);
        }

    }

    /**
     * 倒计时提示
     *
     * @param totalSeconds     可观看时长
     * @param remainingSeconds 剩余秒数
     */
    private void onTick(int totalSeconds, int remainingSeconds) {
        if (remainingSeconds > 0) {
            V view = getView();
            // If the view has been collected, this second passes without binding while the
            // countdown still runs on to finish.
            if (view != null) {
                try {
                    data.setRemainingSeconds(remainingSeconds);
                    bind(view, data);
                } catch (Throwable throwable) {
                    AdHostListener<V, R> listener = host.getHostListener();
                    if (listener != null) listener.onError(throwable);
                }
            }
        } else {
            // Finish is reported even when the view is gone, since the view is not needed here.
            data.setRemainingSeconds(0);
            AdHostListener<V, R> listener = host.getHostListener();
            if (listener != null) listener.onFinish("Auto finish after " + totalSeconds + " seconds.");
        }
    }
}
