/*
 * Turns an ad placement into VideoAdData that carries the first content's cover bitmap, and later
 * recycles that bitmap. buildAd rejects a placement by throwing AdViewBase if it has no contents,
 * a non-positive duration, or a pre-roll position while the device is offline. It takes the bitmap
 * from the download cache, or downloads it when the cache has none. On a download timeout it
 * reports the material through verifyAndSave and then throws. process is the release step for the
 * data that buildAd produced.
 */
package ad.video.view;

import android.graphics.Bitmap;

import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import java.util.List;

import app.ad.model.AdContent;
import app.ad.model.AdPlacement;
import app.ad.model.Advertisement;
import app.async.executor.AdRequestConfig;
import app.sdk.ads.core.logic.data.AdData;
import app.sdk.core.remote.error.exception.AdViewBase;
import app.ad.task.AdTask;
import app.storage.DeviceIdHelper;
import app.storage.IoUtils;
import app.storage.util.Download;

public class VideoAdConverter extends AdTask {
    public VideoAdConverter(AdRequestConfig adRequestConfig) {
        super(adRequestConfig);
    }

    @Override
    public VideoAdData buildAd(final AdPlacement adPlacement) throws Throwable {
        final VideoAdData adInfo = new VideoAdData(adPlacement);
        final Advertisement advertisement = adPlacement.getAdvertisement();
        List<AdContent> adContents = advertisement.getContents();
        if (adContents == null || adContents.isEmpty()) {
            throw new AdViewBase("[VideoAdConverter]AdContentList is empty");
        }

        // A missing duration defaults to 0 and is rejected too, so only durations of 1 second or
        // more pass.
        if (advertisement.getSecondsOrDefault(0) <= 0) {
            throw new AdViewBase("VideoAdConverter second can not less then 0");
        }

        // Only the VIDEO_PRE position needs the network here; splash and other positions may be
        // built offline.
        if (advertisement.getAdPositionId() == AdPosition.VIDEO_PRE.getId() && !DeviceIdHelper.isNetworkConnected()) {
            throw new AdViewBase("VideoPreAd need online to play , Internet is disconnect");
        }

        // Only the first content is used, and its converted URL is the cache key.
        Bitmap bitmap = Download.getInstance().getCachedBitmap(adContents.get(0).getConvertedUrl());
        final AdContent adContent = adContents.get(0);
        if (bitmap == null) {
            final String imageUrl = adContent.getConvertedUrl();
            bitmap = Download.getInstance().downloadBitmap(imageUrl, DalsariaAdManager.getInstance().getApplicationContext()
                    , new Download.LoadCallback() {
                        @Override
                        public void onTimeout() {
                            // The content's md5 and URL are reported before the exception, so the
                            // timeout is recorded even though the ad is skipped.
                            reportError(VideoAdConverter.this, adContent.getConvertedMd5(), imageUrl);
                            throw new AdViewBase("download image over time and skip ad!!!");
                        }
                    });
        }
        adInfo.setBitmap(bitmap);
        // Caching runs after the bitmap is stored on adInfo.
        cacheMaterial(adInfo, adPlacement.getAppIconEntry());
        return adInfo;
    }

    public static void reportError(VideoAdConverter adConverter, String md5, String materialUrl) {
        adConverter.verifyAndSave(md5, materialUrl);
    }

    @Override
    public void process(AdData adData) {
        // The cast assumes process only receives data built by this converter's buildAd.
        recycleAdImage((VideoAdData) adData);
    }

    public void recycleAdImage(VideoAdData videoAdData) {
        Bitmap bitmap = videoAdData.getBitmap();
        // The field is cleared before recycling, so the data never keeps a reference to a recycled
        // bitmap.
        videoAdData.setBitmap(null);
        IoUtils.recycleBitmap(bitmap);
    }
}
