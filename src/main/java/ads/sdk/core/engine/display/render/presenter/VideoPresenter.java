/*
 * Drives a video ad from the player's actual playback position instead of a fixed countdown.
 * attach finds the player view by tag, seeds the counters from the ad's duration and starts a
 * once-per-second tick on the main thread. Each tick derives remaining seconds from the player
 * position, binds them to the layout, and reports finish once they reach zero. A separate tick
 * counter ends the ad if playback runs past one and a half times the duration. bind repeats the
 * position-dependent time, skip, tag and focus handling of AdPositionPresenter.
 */
package ads.sdk.core.engine.display.render.presenter;

import android.view.View;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import java.lang.ref.WeakReference;

import app.ad.sdk.core.display.binding.presenter.AdHostListener;
import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import app.sdk.ads.core.logic.data.AdData;
import app.async.executor.MainThreadExecutor;
import app.ad.model.AdPlacement;
import app.ad.model.Advertisement;
import synchronized_.synchronized_.synchronized_.volatile_.splash.VideoPlayerView;
import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;

public class VideoPresenter<V extends SplashAdLayout, R extends AdData<AdPlacement>> extends BaseAdPresenter<V, R> {
    public static final String VIDEO_TAG = "transient";

    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {

            // A negative value ends the loop at once. At 0 no further tick is posted, so the
            // finish message is sent once.
            if (remainingSeconds < 0) return;

            if (remainingSeconds > 0) {
                // The next tick is posted before onTick, which may set remainingSeconds to -1; the
                // posted run then returns at once.
                MainThreadExecutor.mainHandler.postDelayed(tickTask, 1000);
            }

            onTick();
        }
    };

    public VideoPlayerView videoView;

    public int totalSeconds;
    /**
     * Player position rounded to whole seconds.
     */
    public int currentSeconds;
    public int remainingSeconds;
    public int playedSeconds; //播放时长（误差累计时长）

    public VideoPresenter() {
    }

    @Override
    public void reset() {
        super.reset();
        MainThreadExecutor.mainHandler.removeCallbacks(tickTask);
    }

    @Override
    public void attach(ViewPresenter<V, R> host, R data, WeakReference<V> viewRef) {
        super.attach(host, data, viewRef);

        // viewRef must hold a live view here. If no child carries the tag "ad_video", videoView is
        // null and currentSeconds is never refreshed from playback.
        videoView = (VideoPlayerView) viewRef.get().findViewWithTag("ad_video");

        int seconds = data.getAdPlacement().getAdvertisement().getSecondsOrDefault(0);
        remainingSeconds = seconds;
        totalSeconds = seconds;
        // playedSeconds counts ticks from zero and feeds the overrun limit in onTick.
        playedSeconds = 0;

        if (seconds > 0) {
            MainThreadExecutor.mainHandler.postDelayed(tickTask, 0);
        }

    }

    @Override
    public void bind(V view, R adData) throws Throwable {
        final Advertisement advertisement = adData.getAdPlacement().getAdvertisement();
        Integer mAdPositionId = advertisement.getAdPositionId();

        // At zero remaining the label keeps its last value. Unlike AdPositionPresenter,
        // video-float still shows the time.
        if (adData.getRemainingSeconds() > 0) {
            //区分内存父级广告投放位置样式设置
            if (mAdPositionId != AdPosition.SCREEN_SAVER.getId()
                    && mAdPositionId != AdPosition.VIDEO_PAUSE.getId()) {
                view.setTime(adData.getRemainingSeconds());
            }
        }

        view.setAdTagHideEnable(advertisement.getShowAd() == 1);

        if (mAdPositionId == AdPosition.VIDEO_PRE.getId()) {
            // Unlike the splash branch, a missing skip time never reveals the skip control for
            // pre-video ads.
            if (advertisement.getSkipTime() != null && advertisement.getSecondsOrDefault(0) - advertisement.getSkipTime() >= adData.getRemainingSeconds()) {
                if (view.isScreenSize()) {
                    host.setBackPressEnabled(true);
                    view.setSkipAdVisible(View.VISIBLE);
                    view.invalidate();
                } else {
                    host.setBackPressEnabled(false);
                    view.setSkipAdVisible(View.INVISIBLE);
                }

            }
            view.setisSplashAdVisible(false);

        } else if (mAdPositionId == AdPosition.SPLASH.getId()) {
            // With the skip time defaulting to 0, a splash ad that has no skip time can be skipped
            // from the first tick on a full-screen view.
            if (advertisement.getSecondsOrDefault(0) - advertisement.getSkipTimeOrDefault(0) >= adData.getRemainingSeconds()) {
                if (view.isScreenSize()) {
                    host.setBackPressEnabled(true);
                    view.setSplashSkipAdVisible(View.VISIBLE);
                    view.invalidate();
                } else {
                    host.setBackPressEnabled(false);
                    view.setSplashSkipAdVisible(View.INVISIBLE);
                }
            }

            view.setisSplashAdVisible(true);
            view.setAdTagHideEnable(true);
        }


        if (mAdPositionId == AdPosition.SPLASH.getId()
                || mAdPositionId == AdPosition.SCREEN_SAVER.getId()
                || mAdPositionId == AdPosition.VIDEO_PRE.getId()) {
            if (view.isScreenSize()) {
                view.setFocusable(true);
                view.requestFocus();
            } else {
                view.setFocusable(false);
                view.clearFocus();
            }
        } else {
            view.setFocusable(false);
            view.clearFocus();
        }


    }


    /**
     * 播放提示
     */
    private void onTick() {
        AdHostListener<V, R> listener = host.getHostListener();
        // The count is compared before it is incremented. With a total of 10, the check first
        // passes on the 17th tick, when 16 exceeds 15, and the message reports 17. With no
        // listener, the limit is never applied.
        if (playedSeconds++ > totalSeconds * 1.5 && listener != null) {
            listener.onFinish("video play time over 50% of originSecond after " + playedSeconds);
            // Setting -1 makes the already posted tick return without work, ending the loop.
            remainingSeconds = -1;
            return;
        }

        if (remainingSeconds > 0) {
            // While the view is missing, remaining is not recomputed, so ticks keep coming until
            // the overrun limit ends the ad.
            SplashAdLayout view = (SplashAdLayout) getView();
            if (view != null) {
                try {
                    if (videoView != null)
                        currentSeconds = Math.round(videoView.getCurrentPosition() / 1000f);

                    // With a total of 15 and the player at 6.4 s, current is 6 and remaining is 9.
                    // Positions past the end clamp to 0.
                    remainingSeconds = Math.max(0, totalSeconds - currentSeconds);

                    data.setRemainingSeconds(remainingSeconds);
                    bind((V) view, data);
                } catch (Throwable throwable) {
                    if (listener != null) listener.onError(throwable);
                }
            }
        } else {
            // Reached on the tick after remaining hits 0. No further tick is posted, so finish is
            // reported once.
            data.setRemainingSeconds(0);
            if (listener != null) listener.onFinish("Auto finish after " + totalSeconds + " seconds.");
        }

    }
}
