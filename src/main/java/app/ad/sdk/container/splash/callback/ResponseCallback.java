package app.ad.sdk.container.splash.callback;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import ad.prefetch.AdRequestHandler;
import app.ad.gif.ImageAdView;
import app.ads.core.view.converter.AdConverter;
import app.ads.core.view.layout.AdLayout;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageBinder;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageConverter;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageCycler;
import app.ad.model.MediaType2;
import app.ads.core.engine.support.async.executor.AppExecutors;
import app.util.Lazy2;
import app.util.Provider2;

/**
 * One screen-saver ad: a full-screen image that fades in and out; ScreenAd opens the next one when
 * it ends.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ResponseCallback extends ImageAdView {
    public ResponseCallback(@NonNull Context context, @NonNull AdPosition adPosition, @NonNull AdRequestHandler requestHandler) {
        super(context, adPosition, requestHandler);
        registerConverter(MediaType2.IMAGE.getCode(), new Lazy2(new Provider2() {
            @Override
            public Object get() {
                AdImageBinder binder = new AdImageBinder();
                binder.setPresenter(new AdImageCycler());
                return new AdConverter(new AdLayout<>(), new AdImageConverter(AppExecutors.TASK_RUNNER), binder);
            }
        }));
    }
}
