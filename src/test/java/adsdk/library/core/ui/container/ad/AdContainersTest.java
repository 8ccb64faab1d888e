package adsdk.library.core.ui.container.ad;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.taltebex.AdTestSupport;
import com.dalsaria.taltebex.HostActivity;
import com.dalsaria.taltebex.RecordingListener;
import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;
import com.dalsaria.taltebex.ui.AdContainerAlign;
import com.dalsaria.taltebex.ui.IAdContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import ad.video.view.VideoAdContainer;
import app.ad.gif.view.GifImageView;
import app.ad.model.AdPlacement;
import app.ad.model.Advertisement;
import app.ad.splash.AdCardView;
import app.ad.splash.AdFrameView;
import app.ad.splash.AdInfo;
import app.ad.splash.RecommendAdLoader;
import app.ads.core.engine.support.async.executor.AppExecutors;
import app.server.stub.AdServerStandIn;
import app.video.VideoCache;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each public container of DalsariaAdManager opens its ad when called, and the has-ad query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdContainersTest {
    /** no initialized SDK is left to the next test class (the real program starts with none) */
    @org.junit.After
    public void resetAdSdk() throws Exception {
        com.dalsaria.taltebex.AdTestSupport.resetSdk();
    }

    private HostActivity activity;
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws Exception {
        AdTestSupport.initSdk(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private void openAndWait(IAdContainer container) throws Exception {
        assertNotNull(container);
        container.setOnAdDisplayListener(listener);
        container.open();
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listener.events.contains("displaying") || listener.events.contains("failed");
            }
        }, "the ad on screen");
        assertNull("failed: " + listener.failure, listener.failure);
    }

    private <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void exitAdShowsInADialog() throws Exception {
        openAndWait(DalsariaAdManager.getInstance().createExitAdContainer(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(find((ViewGroup) dialog.getWindow().getDecorView(), AdCardView.class));
        assertTrue(DalsariaAdManager.getInstance().isExitOrSplashShowing());
    }

    @Test
    public void exitFullAdShowsOverTheActivity() throws Exception {
        openAndWait(DalsariaAdManager.getInstance().createExitAdFullContainer(activity, Color.RED));
        assertNotNull(find(content(), AdFrameView.class));
    }

    @Test
    public void videoPauseAdShowsItsGif() throws Exception {
        openAndWait(DalsariaAdManager.getInstance().createVideoPauseAdContainer(activity));
        assertNotNull(find(content(), GifImageView.class));
        assertEquals("3", AdServerStandIn.requests("/v1/ad/placement").get(0).params.get("adposition"));
    }

    @Test
    public void prerollAdPlaysItsVideo() throws Exception {
        // The player of the test host knows the downloaded file (kept under its m3u8 URL) as a 5 s video.
        String url = AdServerStandIn.start() + "/material/preroll.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(VideoCache.videoPath(url))),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        openAndWait(DalsariaAdManager.getInstance().createVideoPreAdContainer(activity));
        assertNotNull(find(content(), VideoAdContainer.class));
        assertFalse(AdServerStandIn.requests("/material/preroll.mp4").isEmpty());
    }

    @Test
    public void aVideoThePlayerCannotPlayFailsAndIsReported() throws Exception {
        IAdContainer container = DalsariaAdManager.getInstance().createVideoPreAdContainer(activity);
        container.setOnAdDisplayListener(listener);
        container.open();
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listener.failure != null && !AdServerStandIn.requests("/v1/report/error").isEmpty();
            }
        }, "the failure and its report");
        assertTrue(listener.failure.getMessage().contains("media player error"));
        assertEquals("1", AdServerStandIn.requests("/v1/report/error").get(0).params.get("errortype"));
        assertNull(find(content(), VideoAdContainer.class));
    }

    @Test
    public void floatAdIsPinnedToTheAskedCorner() throws Exception {
        RelativeLayout parent = new RelativeLayout(activity);
        content().addView(parent);
        IAdContainer container = DalsariaAdManager.getInstance().createVideoFloatAdContainer(activity);
        container.setParentView(parent);
        container.setAdContainerAlign(AdContainerAlign.RIGHT_TOP);
        openAndWait(container);
        AdImageView ad = find(parent, AdImageView.class);
        assertNotNull(ad);
        int[] rules = ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
    }

    @Test
    public void screenSaverShowsItsAd() throws Exception {
        openAndWait(DalsariaAdManager.getInstance().createScreenSaverAdContainer(activity));
        assertNotNull(find(content(), AdImageView.class));
        assertEquals("4", AdServerStandIn.requests("/v1/ad/placement").get(0).params.get("adposition"));
    }

    @Test
    public void aRecommendedAppShowsTheImageOfItsIconLink() throws Throwable {
        String base = AdServerStandIn.start();
        AdInfo app = new AdInfo();
        app.setAdKey("com.example.recommended");
        app.setIconUrl(base + "/material/float.png?icon");
        app.setDownloadUrl(base + "/material/preroll.mp4?apk");
        Advertisement advertisement = new Advertisement();
        advertisement.setAppData(new ArrayList<>(Arrays.asList(app)));
        AdPlacement placement = new AdPlacement();
        placement.setAdvertisement(advertisement);
        new RecommendAdLoader(AppExecutors.BACKGROUND).buildAd(placement);
        // float.png is 32 x 32
        assertEquals(32, app.getAdImage().getWidth());
    }

    @Test
    public void hasAdAsksTheServerForThePosition() {
        assertTrue(DalsariaAdManager.hasAd(AdPosition.SPLASH));
        AdServerStandIn.setNoAd(AdPosition.VIDEO_FLOAT.getId());
        assertFalse(DalsariaAdManager.hasAd(AdPosition.VIDEO_FLOAT));
    }
}
