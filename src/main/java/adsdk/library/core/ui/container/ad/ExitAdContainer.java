package adsdk.library.core.ui.container.ad;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import ad.prefetch.AdRequestHandler;
import app.ad.gif.ImageAdView;
import app.ad.model.MediaType2;
import app.ad.splash.AdExitController;
import app.ad.splash.AdSplashView;
import app.ad.splash.RecommendAdLoader;
import app.ads.core.engine.support.async.executor.AppExecutors;
import app.ads.core.view.converter.AdConverter;
import app.ads.core.view.layout.AdLayout;
import app.util.Lazy2;
import app.util.Provider2;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageConverter;

/**
 * Exit ad container: an image ad with exit and cancel buttons, or the recommended apps of an app
 * ad, in a dialog over the exiting activity.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ExitAdContainer extends ImageAdView {
    public ExitAdContainer(@NonNull Context context, @NonNull AdPosition adPosition, @NonNull AdRequestHandler requestHandler) {
        super(context, adPosition, requestHandler);
        registerConverter(MediaType2.IMAGE.getCode(), new Lazy2(new Provider2() {
            @Override
            public Object get() {
                return new AdConverter(new AdLayout<>(), new AdImageConverter(AppExecutors.BACKGROUND), new AdSplashView());
            }
        }));
        registerConverter(MediaType2.APP.getCode(), new Lazy2(new Provider2() {
            @Override
            public Object get() {
                return new AdConverter(new AdLayout<>(), new RecommendAdLoader(AppExecutors.BACKGROUND), new AdExitController());
            }
        }));
    }
}
