package com.dalsaria.taltebex.start;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.splash.SplashActivity;
import com.dalsaria.taltebex.AdTestSupport;
import com.dalsaria.taltebex.RecordingListener;
import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;
import com.dalsaria.taltebex.ui.IAdContainer;
import com.dalsaria.taltebex.ui.style.h5.H5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import app.ad.gif.view.GifImageView;
import app.ad.splash.AdCardView;
import app.server.stub.AdServerStandIn;
import app.taltebex.database.PrefsUtil;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The ad SDK from the program's start with the privacy terms agreed: the Application's ad init
 * with the key settings and the remote switch, the splash ad on SplashActivity (countdown, Back,
 * reports, or its natural end) up to the main screen, a click to the ad's page, and the other
 * containers (which nothing in the program opens: their public calls) on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class AdFromStartTest {

    @Before
    public void setUp() throws Exception {
        ProgramDriver.startStandIns();
        AdTestSupport.resetSdk();
    }

    /** no initialized SDK is left to the next test class (the real program starts with none) */
    @After
    public void resetAdSdk() throws Exception {
        AdTestSupport.resetSdk();
    }

    /**
     * A start with the terms agreed. Robolectric made the Application before the test could store
     * the agreement, so this runs the part of its start that the agreement turns on: the ad init.
     */
    private static void startAgreed() {
        PlayerSetting.setPrivacyPolicyAgreed(true);
        VideoPosterApplication.instance.initAd();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the program until the splash shows its ad (up to 10 s). */
    private static AdImageView splashAd(final ProgramDriver p) throws Exception {
        final AdImageView[] ad = new AdImageView[1];
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                p.settle(100);
                ad[0] = p.current() instanceof SplashActivity ? find(p.current().getWindow().getDecorView(), AdImageView.class) : null;
                return ad[0] != null && ad[0].getAdImageView().getDrawable() != null;
            }
        }, "the splash ad");
        return ad[0];
    }

    private static void settleUntil(final ProgramDriver p, final Class<? extends Activity> screen) throws Exception {
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                p.settle(100);
                return screen.isInstance(p.current());
            }
        }, screen.getSimpleName());
    }

    @Test
    public void agreedStartInitsTheSdkWithTheKeySettingsAndCachesTheSwitch() throws Exception {
        startAgreed();
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DalsariaAdManager.sdkLoaded;
            }
        }, "the switch answer");

        AdServerStandIn.Request asked = AdServerStandIn.requests("/v1/sdk/switch").get(0);
        assertEquals(AdServerStandIn.APP_KEY, asked.params.get("appkey"));
        assertEquals(ChannelUtil.getChannel(), asked.params.get("channel"));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(0, app.getSharedPreferences("dbfile", Context.MODE_PRIVATE).getInt("sdkSwitchStatus", -1));
        assertFalse(PrefsUtil.isSdkSwitchExpired());
        // The device report goes out AES-encrypted with the secret setting: the stand-in reads it.
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AdServerStandIn.requests("/v1/report/device").isEmpty();
            }
        }, "the device report");
        assertEquals(app.getPackageName(), AdServerStandIn.requests("/v1/report/device").get(0).params.get("packagename"));
    }

    @Test
    public void switchedOffTheSplashGoesStraightOnToTheMainScreen() throws Exception {
        AdServerStandIn.switchStatus = 1;
        startAgreed();
        ProgramDriver p = new ProgramDriver().launch();
        settleUntil(p, MainActivity.class);

        assertFalse(DalsariaAdManager.sdkLoaded);
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("dbfile", Context.MODE_PRIVATE)
                .getInt("sdkSwitchStatus", -1));
        // The splash opens its container without the switch check; the server has no ad for it.
        assertNull(find(p.current().getWindow().getDecorView(), AdImageView.class));
    }

    @Test
    public void splashAdCountsDownAndBackSkipsToTheMainScreenWithItsReports() throws Exception {
        startAgreed();
        ProgramDriver p = new ProgramDriver().launch();
        AdImageView ad = splashAd(p);

        assertEquals("1", AdServerStandIn.requests("/v1/ad/placement").get(0).params.get("adposition"));
        assertEquals(5, ad.skipAdView.getTime());
        p.settle(1000);
        assertEquals(4, ad.skipAdView.getTime());
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AdServerStandIn.requests("/v1/report/result").isEmpty()
                        && !AdServerStandIn.requests("/monitor/view").isEmpty();
            }
        }, "the impression report");
        String results = AdServerStandIn.requests("/v1/report/result").get(0).params.get("results");
        assertTrue(results, results.contains("\"adid\":101") && results.contains("\"triggered\":0"));

        // Back skips once the ad's skip time (2 s) has passed.
        p.settle(1500);
        p.press("BACK");
        p.settle(300);
        assertTrue(p.describe(), p.current() instanceof MainActivity);
        assertTrue(p.texts().contains("Video library"));
    }

    @Test
    public void leavingAndComingBackToTheSplashAdAsksForNoSecondAd() throws Exception {
        startAgreed();
        ProgramDriver p = new ProgramDriver().launch();
        splashAd(p);
        int asked = AdServerStandIn.requests("/v1/ad/placement").size();

        Instrumentation instrumentation = new Instrumentation();
        Activity splash = p.current();
        instrumentation.callActivityOnPause(splash);
        instrumentation.callActivityOnStop(splash);
        instrumentation.callActivityOnRestart(splash);
        instrumentation.callActivityOnStart(splash);
        instrumentation.callActivityOnResume(splash);
        // the intro (1 s) would run again and end in a new ad request
        p.settle(1500);
        Thread.sleep(500);
        p.settle(100);
        assertEquals(asked, AdServerStandIn.requests("/v1/ad/placement").size());
    }

    @Test
    public void enterOnTheSplashAdOpensItsPageOverTheMainScreen() throws Exception {
        startAgreed();
        ProgramDriver p = new ProgramDriver().launch();
        splashAd(p);

        p.press("ENTER");
        settleUntil(p, H5Activity.class);
        assertEquals(AdServerStandIn.start() + "/landing.html", p.current().getIntent().getStringExtra(H5Activity.EXTRA_TARGET_URL));
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AdServerStandIn.requests("/monitor/click").isEmpty();
            }
        }, "the click monitor");

        p.press("BACK");
        settleUntil(p, MainActivity.class);
    }

    @Test
    public void afterTheSplashAdEndsTheOtherContainersOpenOnTheMainScreen() throws Exception {
        startAgreed();
        ProgramDriver p = new ProgramDriver().launch();
        splashAd(p);
        // The splash ad runs its 5 seconds out, then the main screen opens.
        p.settle(4000);
        assertTrue(p.current() instanceof SplashActivity);
        settleUntil(p, MainActivity.class);
        Activity main = p.current();

        // The exit ad in its dialog.
        final RecordingListener exit = new RecordingListener();
        IAdContainer exitAd = DalsariaAdManager.getInstance().createExitAdContainer(main);
        exitAd.setOnAdDisplayListener(exit);
        exitAd.open();
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return exit.events.contains("displaying") || exit.failure != null;
            }
        }, "the exit ad");
        assertNull(exit.failure);
        Dialog dialog = ProgramDriver.shownDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), AdCardView.class));
        p.press("BACK");
        assertNull(ProgramDriver.shownDialog());

        // The video pause ad (a gif) in the main screen's root view: the base activity takes the
        // window's content frame out, so a caller hands its own parent view.
        final RecordingListener pause = new RecordingListener();
        IAdContainer pauseAd = DalsariaAdManager.getInstance().createVideoPauseAdContainer(main);
        pauseAd.setParentView(((BaseActivity) main).getRootView());
        pauseAd.setOnAdDisplayListener(pause);
        // the SDK drops a placement request that comes within 100 ms of the one before (the exit ad's)
        Thread.sleep(150);
        pauseAd.open();
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pause.events.contains("displaying") || pause.failure != null;
            }
        }, "the pause ad");
        assertNull(pause.failure);
        assertNotNull(find(main.getWindow().getDecorView(), GifImageView.class));

        assertTrue(DalsariaAdManager.hasAd(AdPosition.SCREEN_SAVER));
        AdServerStandIn.setNoAd(AdPosition.VIDEO_FLOAT.getId());
        assertFalse(DalsariaAdManager.hasAd(AdPosition.VIDEO_FLOAT));
    }
}
