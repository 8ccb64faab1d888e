/*
 * Connects an ad view to a request handler. loadAd asks the handler for a placement for a position
 * and passes either the placement or the error to the view given through setView. showAd reports
 * ad data back to the handler with true, and dismiss reports it with false.
 */
package synchronized_.synchronized_.synchronized_.volatile_.volatile_.placement;

import app.async.core.ResultCallback;
import app.ad.model.AdPlacement;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;
import ad.prefetch.AdRequestHandler;
import app.sdk.ads.core.logic.data.AdData;
import adsdk.internal.core.framework.ad.view.AdView;

/**
 * Presenter，负责最终回调要显示数据时的展现
 */

public class AdPlacementPresenter extends BasePresenter implements PlacementContract {

    public static final String TAG = "synchronized";


    public AdRequestHandler loader;
    public AdView view;

    public AdPlacementPresenter(AdRequestHandler loader) {
        this.loader = loader;
    }

    @Override
    public void setView(AdView view) {
        this.view = view;
    }

    /**
     * 开始请求广告
     */
    @Override
    public void loadAd(AdPosition adPosition) {

        // The callback reads the view field only when the handler answers, so setView must run
        // before then or the callback dereferences null.
        loader.onAdPosition(adPosition, new ResultCallback() {
            @Override
            public void onResult(Object adPlacement) {
                // The result arrives as Object and is cast to AdPlacement, which throws
                // ClassCastException for any other type.
                handlePlacement((AdPlacement) adPlacement);
            }

            public void handlePlacement(AdPlacement adPlacement) {
                view.showAd(adPlacement);
            }

            @Override
            public void onError(Throwable error) {
                view.onError(error);
            }
        });
    }

    /**
     * 关闭广告
     */
    @Override
    public void dismiss(AdData adData, boolean close) {

        // 关闭广告
        loader.onResult(adData, false);
    }

    /**
     * 显示广告
     */
    @Override
    public void showAd(AdData adData) {
        // 使用loader 显示广告
        loader.onResult(adData, true);
    }


}
