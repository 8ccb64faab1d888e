package com.dalsaria.ralrerix.videoposter.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.privacy.PrivacyPolicyActivity;
import com.dalsaria.standin.backend.BackendStandIn;
import com.dalsaria.taltebex.AdTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The program's start through the manifest's launcher: the splash's intro animation, its config
 * fetch from the backend stand-in, the registration number, then (no ad here) the privacy screen on
 * a first start or the main screen once the terms are agreed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SplashActivityTest {

    private String apiHost;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.start();
        apiHost = System.getProperty(BackendStandIn.PROP_HOST);
        clearStored();
        // no ad here: an ad SDK that an earlier start of this JVM initialized (its manager is static)
        // would hold the splash for a real ad request; and a first start unless a test agrees
        AdTestSupport.resetSdk();
        PlayerSetting.setPrivacyPolicyAgreed(false);
    }

    @After
    public void tearDown() throws Exception {
        System.setProperty(BackendStandIn.PROP_HOST, apiHost);
        clearStored();
        // agreeing started the ad SDK too: the next start begins without it, as a new process does
        com.dalsaria.taltebex.AdTestSupport.resetSdk();
    }

    /** The cached config lives on in the provider's prefs from test to test: each start fetches it anew. */
    private static void clearStored() {
        prefs().remove("PREFS_CORE_GLOBAL").remove("PREFS_PAN_LIST").commit();
    }

    private static PrefsHelper prefs() {
        return ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    /** Runs the looper until the config fetch (a real background request) has stored its result. */
    private static void awaitStored(ProgramDriver p, String key) {
        long end = System.currentTimeMillis() + 30000;
        while (prefs().getString(key) == null && System.currentTimeMillis() < end) {
            p.settle(100);
        }
    }

    @Test
    public void firstStartGoesFromSplashThroughPrivacyToMainWithTabs() {
        ProgramDriver p = new ProgramDriver().launch();
        assertTrue(p.current() instanceof SplashActivity);
        awaitStored(p, "PREFS_CORE_GLOBAL");
        p.settle(2000);

        assertTrue(p.current() instanceof PrivacyPolicyActivity);
        // Agree has the focus: ENTER agrees.
        p.press("ENTER").settle(1000);

        assertTrue(p.current() instanceof MainActivity);
        // The stand-in's config turns the scraper on, so the library tab leads.
        List<String> texts = p.texts();
        for (String tab : new String[]{"Video library", "Local files", "Network files", "Media stream", "Settings"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
    }

    @Test
    public void configFetchIsCachedAndShowsTheRegistrationNumber() {
        ProgramDriver p = new ProgramDriver().launch();
        // the splash moves on once the config is in: hold its view of the number
        TextView registration = p.current().findViewById(R.id.registration_tv);
        awaitStored(p, "PREFS_CORE_GLOBAL");
        awaitStored(p, "PREFS_PAN_LIST");
        // the number reaches the view in a post that follows the store
        long end = System.currentTimeMillis() + 30000;
        while (registration.getText().length() == 0 && System.currentTimeMillis() < end) {
            p.settle(100);
        }

        assertTrue(prefs().getString("PREFS_CORE_GLOBAL").contains("\"scraper_switch\":\"1\""));
        assertTrue(prefs().getString("PREFS_PAN_LIST").startsWith("["));
        assertTrue(registration.getText().toString().endsWith("   Registration No. 0000000-1"));
        boolean config = false, pan = false;
        for (BackendStandIn.Received r : BackendStandIn.received()) {
            config |= r.path.endsWith("/v1/core/config");
            pan |= r.path.endsWith("/v1/core/getPanList");
        }
        assertTrue(config && pan);
    }

    @Test
    public void withoutBackendTheSplashStillGoesOnAndLeavesTheNumberOut() {
        System.setProperty(BackendStandIn.PROP_HOST, "http://127.0.0.1:9");
        PlayerSetting.setPrivacyPolicyAgreed(true);
        ProgramDriver p = new ProgramDriver().launch();
        TextView registration = p.current().findViewById(R.id.registration_tv);
        p.settle(3000);

        assertEquals("", registration.getText().toString());
        assertTrue(p.current() instanceof MainActivity);
    }

    @Test
    public void agreedStartPassesTheLaunchUriToTheMainScreen() {
        PlayerSetting.setPrivacyPolicyAgreed(true);
        Intent launch = ProgramDriver.launcherIntent().setData(Uri.parse("videoposter://open/library"));
        ProgramDriver p = new ProgramDriver().start(launch);
        p.settle(3000);

        assertTrue(p.current() instanceof MainActivity);
        assertEquals("videoposter://open/library", p.current().getIntent().getStringExtra("locator_uri"));
    }
}
