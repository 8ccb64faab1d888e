/*
 * Builds the recommended-app response for a placement. Each app entry gets its icon downloaded,
 * and entries whose package is not installed are moved ahead of installed ones. process empties
 * the items of a ResponseListener built here.
 */
package app.ad.splash;

import android.graphics.Bitmap;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.util.ArrayList;
import java.util.List;

import app.sdk.ads.core.logic.data.AdData;
import app.sdk.core.remote.error.exception.AdViewBase;
import app.ad.task.AdTask;
import app.ad.model.AdPlacement;
import app.async.executor.AdRequestConfig;
import app.storage.PackageChecker;
import app.storage.util.Download;

public class RecommendAdLoader extends AdTask {


    public RecommendAdLoader(AdRequestConfig config) {
        super(config);

    }

    /**
     * The data must be a ResponseListener, otherwise the cast throws ClassCastException.
     */
    @Override
    public void process(AdData data) {

        clearItems((ResponseListener) data);
    }

    public void clearItems(ResponseListener listener) {
        listener.getItems().clear();
    }

    @Override
    public ResponseListener buildAd(AdPlacement ad) throws Throwable {
        if(ad == null) {
            return null;
        }
        ResponseListener listener = new ResponseListener(ad);

        // removeAll below changes this copy only, so the advertisement's own list keeps all its
        // entries.
        List<AdInfo> adInfos = new ArrayList<>(ad.getAdvertisement().getAppData());

        List<AdInfo> destInfoList = new ArrayList<>();

        for(int index = 0;index < adInfos.size() ; index ++) {
            AdInfo info = adInfos.get(index);
            info.getAdKey();
            // On timeout the callback throws an AdViewBase carrying a skip message. A null bitmap
            // just leaves the entry without an image.
            Bitmap adBitmap = Download.getInstance().downloadBitmap(info.getIconUrl(), DalsariaAdManager.getInstance().getApplicationContext(), new Download.LoadCallback() {
                @Override
                public void onTimeout() {
                    throw new AdViewBase("download image over time and skip ad!!!");
                }
            });

            if (adBitmap != null) {
                info.setAdImage(adBitmap);
            }

            if(!PackageChecker.isPackageInstalled(DalsariaAdManager.getInstance().getApplicationContext(),info.getAdKey())) {
                destInfoList.add(info);
            }
        }
        // 未安装的应用排在前面，已安装的排在后面
        adInfos.removeAll(destInfoList);
        destInfoList.addAll(adInfos);
        listener.setItems(destInfoList);

        for(AdInfo info : destInfoList) {
            info.getAdKey();
            info.getPackageName();
        }
        return listener;

    }
}
