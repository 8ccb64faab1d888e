/*
 * Turns an ad placement into AdImageData by downloading the first content's image, and later frees
 * that bitmap in process. buildAd checks the content list and the display seconds before
 * downloading, stores the bitmap with its size, and splits the seconds evenly across the contents.
 */
package synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad;

import android.graphics.Bitmap;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.util.List;

import app.ad.model.AdContent;
import app.ad.model.AdPlacement;
import app.async.executor.AdRequestConfig;
import app.sdk.ads.core.logic.data.AdData;
import app.ad.task.AdTask;
import app.sdk.core.remote.error.exception.AdViewBase;
import app.storage.IoUtils;
import app.storage.util.Download;

public class AdImageConverter extends AdTask {

    public static final String CONFIG_KEY = "synchronized.synchronized.synchronized.volatile.strictfp.interface.synchronized";

    public AdImageConverter(AdRequestConfig requestConfig) {
        super(requestConfig);
    }

    @Override
    public void process(AdData adData) {
        recycleBitmap((AdImageData) adData);
    }

    @Override
    public AdImageData buildAd(AdPlacement adPlacement) throws Throwable {
        List<AdContent> contents = adPlacement.getAdvertisement().getContents();
        if ((contents == null) || (contents.isEmpty())) {
            throw new AdViewBase("[ImageAdConverter]AdContentList is empty");
        }

        // Seconds must be at least one and at least the number of contents, so every image gets
        // one second or more; for example 3 images over 10 seconds pass, while 5 images over 4
        // seconds throw.
        int duration = adPlacement.getAdvertisement().getSecondsOrDefault(0);
        if (duration <= 0) {
            throw new AdViewBase("second can not less then 0");
        }

        if (contents.size() > duration) {
            throw new AdViewBase("image show time must more than 1 second");
        }

        AdImageData adImageData = new AdImageData(adPlacement);

        AdContent content = contents.get(0);
        final String url = content.getAdMediaUrl();
        final String md5 = content.getMd5();
        // Only the first content is downloaded here; on timeout the callback passes md5 and url to
        // verifyAndSave and then throws to skip the ad.
        Bitmap bitmap = Download.getInstance().downloadBitmap(url, DalsariaAdManager.getInstance().getApplicationContext(), new Download.LoadCallback() {
            @Override
            public void onTimeout() {
                AdImageConverter.notifyDownloadTimeout(AdImageConverter.this, md5, url);
                throw new AdViewBase("download image over time and skip ad!!!");
            }
        });
        if (bitmap == null) {
            throw new AdViewBase("[ImageAdConverter]bitmap is null");
        }
        adImageData.setBitmap(bitmap);
        adImageData.setWidth(bitmap.getWidth());
        adImageData.setHeight(bitmap.getHeight());

        // Integer division drops the remainder, so 10 seconds over 3 images gives 3 seconds each.
        adImageData.setDuration(duration / contents.size());
        cacheMaterial(adImageData, adPlacement.getAppIconEntry());
        return adImageData;
    }

    public static void notifyDownloadTimeout(AdImageConverter adImageConverter, String md5, String url) {
        adImageConverter.verifyAndSave(md5, url);
    }

    /**
     * Clears the field before recycling so the data object never hands out a recycled bitmap.
     */
    public void recycleBitmap(AdImageData adImageData) {
        Bitmap bitmap = adImageData.getBitmap();
        adImageData.setBitmap(null);
        IoUtils.recycle(bitmap);
    }
}
