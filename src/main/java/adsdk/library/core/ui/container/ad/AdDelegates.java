package adsdk.library.core.ui.container.ad;

import android.view.View;

import ad.video.view.VideoAdConverter;
import ad.video.view.VideoAdView;
import ads.sdk.core.engine.display.render.presenter.VideoPresenter;
import app.ad.gif.AdViewBase;
import app.ad.gif.view.GifAdConverter;
import app.ad.gif.view.GifAdPresenter;
import app.ad.layout.AdLayout;
import app.ad.model.AdPlacement;
import app.ad.model.MediaType2;
import app.ads.core.engine.support.async.executor.AppExecutors;
import app.ads.core.view.converter.AdConverter;
import app.sdk.ads.core.logic.data.AdData;
import app.util.Lazy2;
import app.util.Provider2;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageBinder;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageConverter;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageCycler;
import synchronized_.synchronized_.synchronized_.volatile_.transient_.textad.TextAdFactory;
import synchronized_.synchronized_.synchronized_.volatile_.transient_.textad.TextAdRenderer;

/**
 * The converters (view presenter, task, layout) the public containers register per media type:
 * image with its countdown and image cycling, gif, video with its playback countdown, and the
 * text ad. Each container builds its converter of a type once, when an ad of that type comes.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class AdDelegates {
    private AdDelegates() {
    }

    static AdConverter image(AdLayout layout) {
        AdImageBinder binder = new AdImageBinder();
        binder.setPresenter(new AdImageCycler());
        return new AdConverter(layout, new AdImageConverter(AppExecutors.TASK_RUNNER), binder);
    }

    static AdConverter video(AdLayout layout) {
        VideoAdView view = new VideoAdView();
        view.setPresenter(new VideoPresenter());
        return new AdConverter(layout, new VideoAdConverter(AppExecutors.TASK_RUNNER), view);
    }

    static AdConverter gif(AdLayout layout) {
        return new AdConverter(layout, new GifAdConverter(AppExecutors.TASK_RUNNER), new GifAdPresenter());
    }

    static AdConverter text(AdLayout layout) {
        return new AdConverter(layout, new TextAdFactory(AppExecutors.TASK_RUNNER), new TextAdRenderer());
    }

    static Lazy2 lazy(final int type, final AdLayout layout) {
        return new Lazy2(false, new Provider2() {
            @Override
            public Object get() {
                if (type == MediaType2.VIDEO.getCode()) {
                    return video(layout);
                } else if (type == MediaType2.IMAGE_GIF.getCode()) {
                    return gif(layout);
                } else if (type == MediaType2.TEST_TEXT.getCode()) {
                    return text(layout);
                }
                return image(layout);
            }
        });
    }

    /** Registers the image, gif, video and text converters on container. */
    static void registerAll(AdViewBase<AdData<AdPlacement>> container, AdLayout<View> layout) {
        container.registerConverter(MediaType2.IMAGE.getCode(), lazy(MediaType2.IMAGE.getCode(), layout));
        container.registerConverter(MediaType2.IMAGE_GIF.getCode(), lazy(MediaType2.IMAGE_GIF.getCode(), layout));
        container.registerConverter(MediaType2.VIDEO.getCode(), lazy(MediaType2.VIDEO.getCode(), layout));
        container.registerConverter(MediaType2.TEST_TEXT.getCode(), lazy(MediaType2.TEST_TEXT.getCode(), layout));
    }
}
