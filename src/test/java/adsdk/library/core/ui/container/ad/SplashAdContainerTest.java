package adsdk.library.core.ui.container.ad;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.taltebex.AdTestSupport;
import com.dalsaria.taltebex.HostActivity;
import com.dalsaria.taltebex.RecordingListener;
import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;
import com.dalsaria.taltebex.ui.IAdContainer;
import com.dalsaria.taltebex.ui.style.h5.H5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import app.server.stub.AdServerStandIn;
import app.storage.util.Download;
import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import synchronized_.synchronized_.synchronized_.volatile_.splash.widget.view.SkipAdView;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash ad end to end: placement request, material download, the image shown with its
 * countdown, skip with Back, the callbacks, and the reports reaching the ad server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdContainerTest {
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

    private AdImageView shownAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof AdImageView) {
                return (AdImageView) child;
            }
        }
        return null;
    }

    private void waitForEvent(final String event) throws Exception {
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listener.events.contains(event) || listener.events.contains("failed");
            }
        }, event);
        assertNull("failed: " + listener.failure, listener.failure);
    }

    @Test
    public void splashAdShowsCountsDownIsSkippedAndReports() throws Exception {
        IAdContainer container = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        container.setOnAdDisplayListener(listener);
        container.open(false);

        waitForEvent("displaying");
        assertEquals("fetch", listener.events.get(0));
        AdImageView adView = shownAd();
        assertNotNull(adView);
        assertNotNull(adView.getAdImageView().getDrawable());
        assertEquals("1", AdServerStandIn.requests("/v1/ad/placement").get(0).params.get("adposition"));
        // The image came from the stand-in and stays in the material cache.
        assertNotNull(Download.getInstance().getCached(AdServerStandIn.start() + "/material/splash.png"));

        // The countdown starts at the ad's 5 seconds and goes down once a second.
        assertEquals(5, adView.skipAdView.getTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, adView.skipAdView.getTime());

        // The impression went out at once, the view monitor through the pending queue.
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AdServerStandIn.requests("/v1/report/result").isEmpty()
                        && !AdServerStandIn.requests("/monitor/view").isEmpty();
            }
        }, "the impression report");
        String results = AdServerStandIn.requests("/v1/report/result").get(0).params.get("results");
        assertTrue(results, results.contains("\"adid\":101") && results.contains("\"triggered\":0"));

        // Back skips once the skip time (2 of 5 seconds) has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        adView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForEvent("skipped");
        assertNull(shownAd());
        assertFalse(listener.events.contains("finished"));
    }

    @Test
    public void enterOnAClickableSplashOpensItsPageAndReportsTheClick() throws Exception {
        IAdContainer container = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        container.setOnAdDisplayListener(listener);
        container.open(false);
        waitForEvent("displaying");

        shownAd().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForEvent("triggered");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(AdServerStandIn.start() + "/landing.html", page.getStringExtra(H5Activity.EXTRA_TARGET_URL));
        // The click goes out through the triggered queue, and the click monitor is called.
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (AdServerStandIn.Request request : AdServerStandIn.requests("/v1/report/result")) {
                    if (request.params.get("results").contains("\"triggered\":1")) {
                        return !AdServerStandIn.requests("/monitor/click").isEmpty();
                    }
                }
                return false;
            }
        }, "the click report");
    }

    @Test
    public void aContainerOpensOnlyOnce() throws Exception {
        IAdContainer container = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        container.setOnAdDisplayListener(listener);
        container.open(false);
        waitForEvent("displaying");

        RecordingListener second = new RecordingListener();
        container.setOnAdDisplayListener(second);
        container.open(false);
        final RecordingListener secondListener = second;
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return secondListener.failure != null;
            }
        }, "the refusal");
        assertTrue(second.failure.getMessage().contains("CAN NOT be reused"));
        assertEquals(1, AdServerStandIn.requests("/v1/ad/placement").size());
    }

    @Test
    public void aDetachedSkipViewTakesLayoutParamsWithoutCrashing() {
        SkipAdView skip = new SkipAdView(activity);
        skip.attachToContainer(new SplashAdLayout(activity));
        skip.detach();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(10, 10);
        skip.setLayoutPatams(params, params, params, params, params);
    }

    @Test
    public void noAdLetsTheSplashGoOn() throws Exception {
        AdServerStandIn.setNoAd(AdPosition.SPLASH.getId());
        IAdContainer container = DalsariaAdManager.getInstance().createSplashAdContainer(activity);
        container.setOnAdDisplayListener(listener);
        container.open(false);

        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listener.events.contains("failed");
            }
        }, "the failure callback");
        assertNull(shownAd());
        List<AdServerStandIn.Request> asked = AdServerStandIn.requests("/v1/ad/placement");
        assertEquals(1, asked.size());
    }
}
