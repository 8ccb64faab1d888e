/*
 * Shows a GifAd inside a GifImageView. canBind forwards to showGif, which plays bytes already
 * stored on the ad or, if there are none, fetches them on the background executor. A fetch is
 * accepted only when the bytes are non-empty and match the content's MD5; they are then written to
 * the disk cache and set on the view from the main thread, and otherwise an error goes to the host
 * listener. The adContent field is shared state: showGif sets it before the background load reads
 * it. releaseView releases the view and passes null bytes.
 */
package app.ad.gif.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import app.sdk.ads.core.logic.data.AdData;
import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import adsdk.core.base.provider.logic.error.AdException;
import app.ad.model.AdContent;
import app.ad.model.Advertisement;
import app.ads.core.engine.support.async.executor.AppExecutors;
import app.net.HttpFetcher;
import app.storage.util.Download;
import app.storage.Md5Util;

public class GifAdPresenter extends ViewPresenter {
    /**
     * Holds the first content of the ad most recently passed to showGif.
     */
    public AdContent adContent;

    @Override
    public boolean canBind(View view, AdData adData) throws Throwable {
        return showGif((GifImageView) view, (GifAd) adData);
    }

    @Override
    public void releaseView(View view) throws Throwable {
        releaseGifView((GifImageView) view);
    }

    private void loadGifInBackground(final GifImageView gifImageView) {
        // A local copy is taken so a later showGif call that changes the field cannot alter a task
        // that is already queued.
        final AdContent content = adContent;
        AppExecutors.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                // adContent is captured when this task is queued. showGif assigns it before
                // calling loadGifInBackground.
                final byte[] bs = new HttpFetcher().load(content.getAdMediaUrl(), null);
                // Only bytes whose MD5 matches the content's checksum are cached or shown; empty
                // or mismatched data is treated the same as a failed fetch.
                if (bs != null && bs.length > 0 && content.getMd5().equals(Md5Util.getInstance().md5Bytes(bs))) {
                    Download.getInstance().getDiskCache().put(content.getAdMediaUrl(), bs);
                    // The view is touched only on the main thread, since this task runs on the
                    // background executor.
                    AppExecutors.MAIN_THREAD.execute(new Runnable() {
                        @Override
                        public void run() {
                            gifImageView.setGifImageViewBytes(bs);
                        }
                    });
                } else {
                    AppExecutors.MAIN_THREAD.execute(new Runnable() {
                        @Override
                        public void run() {
                            // With no host listener set, the failure is not reported anywhere.
                            if (getHostListener() != null) {
                                getHostListener().onError(new AdException("Download gif fail"));
                            }
                        }
                    });
                }
            }
        });
    }



    @Nullable
    @Override
    public GifImageView createView(@NonNull Context context) {
        return new GifImageView(context);
    }

    public boolean showGif(GifImageView showGifImageView, GifAd gifAd) throws Throwable {
        // Returning false tells the caller the ad cannot be bound to this view.
        if (gifAd == null || showGifImageView == null) {
            return false;
        }
        byte[] bytes = gifAd.getBytes();
        if (bytes != null) {
            // Bytes built earlier by the converter are shown at once, without a network fetch.
            showGifImageView.setGifImageViewBytes(bytes);
        }
        Advertisement advertisement = gifAd.getPlacement().getAdvertisement();
        if (advertisement == null) {
            // The bytes may already be playing when this returns false, since they were set above.
            return false;
        }
        // Assigned before loadGifInBackground so the queued task sees this ad's content.
        adContent = advertisement.getContents().get(0);
        if (bytes == null) {
            showGifImageView.getmGifImageView();
            loadGifInBackground(showGifImageView);
        }
        // The tip is shown only when the advertisement reports it is clickable.
        showGifImageView.setSplashAdTipVisible(advertisement.isClickable(false));
        Bitmap bitmap = gifAd.getAppIcon();
        if (bitmap != null && !bitmap.isRecycled()) {
            Integer placementType = gifAd.getPlacement().getPlacementType();
            // The icon is shown only for a non-null, non-zero placement type; the second argument
            // is true only for the video pause position.
            if (!(placementType == null || placementType.intValue() == 0)) {
                showGifImageView.setAppIcon(bitmap, advertisement.getAdPositionId().intValue() == AdPosition.VIDEO_PAUSE.getId());
            }
        }
        return true;
    }

    public void releaseGifView(GifImageView gifImageView) throws Throwable {
        if (gifImageView != null) {
            gifImageView.release();
            gifImageView.setGifImageViewBytes(null);
        }
    }
}
