/*
 * Presents a video ad in a VideoAdContainer. Binding picks the first ad content and plays a cached
 * file, keyed by md5 for splash positions and by m3u8 URL otherwise, while the cover bitmap fills
 * the overlay image. When the file is missing, binding records the failure time and starts a
 * VideoCache preload with this presenter as its ResultCallback. playUrl then plays the path it is
 * given only if the failure was within the last five seconds. The MediaPlayer callbacks do the
 * rest: prepare starts playback and clears the cover 200 ms later, the first error reopens the
 * video once, and completion reports the finish and releases the views.
 */
package ad.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import java.io.File;
import java.util.concurrent.TimeUnit;

import synchronized_.synchronized_.synchronized_.volatile_.splash.VideoPlayerView;
import app.video.VideoCache;
import app.ad.model.AdContent;
import app.ad.model.Advertisement;
import app.sdk.ads.core.infra.async.executor.AsyncExecutor;
import app.sdk.ads.core.logic.data.AdData;
import app.sdk.core.remote.error.exception.AdViewBase;
import app.ad.sdk.core.display.binding.presenter.AdHostListener;
import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import sdk.ads.core.util.callback.ResultCallback;

public class VideoAdView extends ViewPresenter<VideoAdContainer, VideoAdData>
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, ResultCallback<String, String> {
    public static final String TAG = "instanceof";
    /**
     * Set on the first player error and never reset, so onError reopens the video at most once for
     * each presenter instance.
     */
    public boolean retried;
    public int adPosition;
    public VideoAdContainer adContainer;
    public VideoAdData adInfo;
    public VideoPlayerView videoView;
    public AdContent currentAd;
    public ImageView backgroundImage;
    /**
     * Time at which startPlayback last found no file at its path; it stays 0 until that happens,
     * and playUrl checks it to decide between playing and reporting a timeout.
     */
    public long lastFailTime;
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The host is told about the finish before the player and container are released.
        if (hostListener != null) {
            hostListener.onFinish("video onCompleted.");
        }
        if (videoView != null) {
            videoView.release();
        }
        if (adContainer != null) {
            adContainer.release();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!retried) {
            // The flag is set before the attempt, so if the reopened video fails too, the next
            // error falls through to reporting.
            retried = true;
            try {
                mp.release();
                // The reopen always uses the m3u8-keyed cache path, even for splash ads that first
                // played from the md5-keyed file; returning true marks the error as handled for
                // MediaPlayer.
                videoView.setVideoPath(VideoCache.videoPath(currentAd.getM3u8Url()));
                videoView.openVideo();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For splash ads the md5-keyed cached file is deleted, so a later bind will not find it
        // and will preload again.
        if (adPosition == AdPosition.SPLASH.getId()) {
            VideoCache.deleteVideo(currentAd.getMd5());
        }

        if (hostListener != null) {
            hostListener.onError(new AdViewBase("media player error=" + what + ",i1=" + extra));
        }
        DalsariaAdManager.getInstance().getDalsariaAdPresenter().reportMediaPlayerError(currentAd);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // The cover bitmap stays visible for 200 ms after start so the video has time to show
            // frames before the overlay is cleared.
            mp.start();
            backgroundImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // releaseVideo sets backgroundImage to null, so this check covers a
                        // release that happens inside the 200 ms delay.
                        if (backgroundImage != null) {
                            backgroundImage.setImageBitmap(null);
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }, 200L);

        } catch (Throwable throwable) {
            if (hostListener != null) {
                hostListener.onError(throwable);
            }
        }
    }

    @Override
    public boolean canBind(VideoAdContainer adContainer, VideoAdData adData) throws Throwable {
        // The result is bindAd's: true when playback started at once, false when a preload was
        // started instead.
        return bindAd((VideoAdContainer) adContainer, (VideoAdData) adData);
    }

    @Override
    public void releaseView(VideoAdContainer adContainer) throws Throwable {
        releaseVideo((VideoAdContainer) adContainer);
    }

    private boolean startPlayback(String path) {
        File video = new File(path);
        // Only an existing file is played; a null videoView returns false without stamping
        // lastFailTime.
        if (video.exists()) {
            if (videoView != null) {
                videoView.setVideoPath(path);

                // Listeners are set before openVideo, so prepare, error and completion callbacks
                // reach this presenter.
                videoView.setOnErrorListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnPreparedListener(this);
                videoView.openVideo();
                return true;
            }
        } else {
            lastFailTime = System.currentTimeMillis();
        }
        return false;
    }

    @Nullable
    @Override
    public VideoAdContainer createView(@NonNull Context context) {
        return new VideoAdContainer(context);
    }

    public boolean bindAd(VideoAdContainer adContainer, VideoAdData adInfo) throws Throwable {
        this.adContainer = adContainer;
        this.adInfo = adInfo;
        // Only the first content is used; buildAd has already rejected an empty content list.
        this.currentAd = adInfo.getPlacement().getAdvertisement().getContents().get(0);
        this.videoView = adContainer.getVideoView();
        adPosition = adInfo.getPlacement().getAdvertisement().getAdPositionId();

        currentAd.setAdId(adInfo.getPlacement().getAdId());
        boolean isOpeningSuccess = true;
        // For example, a SPLASH ad looks up its cached file by md5, while any other position, such
        // as VIDEO_PRE, looks it up by m3u8 URL.
        if (adPosition == AdPosition.SPLASH.getId()) {
            if (!startPlayback(VideoCache.videoPath(currentAd.getMd5()))) {
                isOpeningSuccess = false;
                // The preload reports back through this presenter as ResultCallback, and playUrl
                // handles the resulting path.
                VideoCache.preloadWithCallback(true, currentAd, this);
            }
        } else {
            if (!startPlayback(VideoCache.videoPath(currentAd.getM3u8Url()))) {
                isOpeningSuccess = false;
                VideoCache.preloadWithCallback(true, currentAd, this);
            }
        }

        this.backgroundImage = adContainer.getBackgroundView();
        Bitmap backgroundImageBitmap = adInfo.getBitmap();
        if (backgroundImageBitmap != null) {
            backgroundImage.setImageBitmap(backgroundImageBitmap);
        }

        Bitmap logoBitmap = adInfo.getLogoBitmap();
        Advertisement advertisement = null;
        // The icon is shown only when the logo bitmap exists, has not been recycled, and the
        // clickable flag is non-null and non-zero; the last argument marks the VIDEO_PAUSE
        // position.
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            Integer logoFlag = adInfo.getPlacement().getAdvertisement().getClickable();
            advertisement = adInfo.getPlacement().getAdvertisement();
            if (logoFlag != null && logoFlag != 0) {
                adContainer.setAppIcon(logoBitmap ,  advertisement.getAdPositionId() == AdPosition.VIDEO_PAUSE.getId());
            }
        }
        // A show-ad value of exactly 1 enables hiding the ad tag; a missing value defaults to 0,
        // which leaves it disabled.
        adContainer.setAdTagHideEnable(adInfo.getPlacement().getAdvertisement().getShowAdOrDefault(0) == 1);
        // advertisement stays null when there is no usable logo, and then the splash tip
        // visibility is left as it was.
        if (advertisement != null) {
            adContainer.setSplashAdTipVisible(advertisement.isClickable(false));
        }
        return isOpeningSuccess;
    }

    public void releaseVideo(VideoAdContainer adContainer) throws Throwable {
        // Guarded by videoView, so a second call does nothing, and the container is also released
        // only once.
        if (this.videoView != null) {
            this.videoView.release();
            this.videoView.setOnErrorListener(null);
            this.videoView.setOnPreparedListener(null);
            this.videoView.setOnCompletionListener(null);
            this.videoView = null;
            this.backgroundImage = null;
            adContainer.release();
        }
    }


    @Override
    public String playUrl(final String url) {
        // Runs later on the main thread and always returns null; the result goes only to the host
        // listener.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An empty URL is treated as a failed download.
                if (TextUtils.isEmpty(url)) {
                    final AdHostListener<VideoAdContainer, VideoAdData> adHostListener = getHostListener();
                    if (adHostListener != null) {
                        adHostListener.onError(new AdViewBase("video download fail"));
                    }
                    return;
                }
                final long time = System.currentTimeMillis();
                final long lastErrorTime = lastFailTime;
                // For example, a missing file at time t followed by this callback at t+3 s plays
                // the URL, while a callback at t+6 s, or with lastFailTime still 0, reports
                // "download video time out".
                if (lastFailTime > 0 && System.currentTimeMillis() - lastFailTime <= TimeUnit.SECONDS.toMillis(5)) {
                    if (startPlayback(url)) {
                        // Only after playback starts are the container and data attached to the
                        // host.
                        attachView(adContainer, adInfo);
                    } else {
                        final AdHostListener<VideoAdContainer, VideoAdData> adHostListener = getHostListener();
                        if (adHostListener != null) {
                            adHostListener.onError(new AdViewBase("play video error"));
                        }
                    }
                } else {
                    final AdHostListener<VideoAdContainer, VideoAdData> adHostListener = getHostListener();
                    if (adHostListener != null) {
                        adHostListener.onError(new AdViewBase("download video time out"));
                    }
                }
            }
        });
        return null;
    }
}
