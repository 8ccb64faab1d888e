package com.dalsaria.taltebex.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalsaria.taltebex.AdTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import app.report.login.LoginManager;
import app.server.stub.AdServerStandIn;
import app.taltebex.database.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Init and the remote SDK switch (status 0 on, 1 off, an error off, cached in the "dbfile" prefs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DalsariaAdManagerTest {
    /** no initialized SDK is left to the next test class (the real program starts with none) */
    @org.junit.After
    public void resetAdSdk() throws Exception {
        com.dalsaria.taltebex.AdTestSupport.resetSdk();
    }

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void initAsksTheSwitchWithEncryptedKeysAndTurnsTheSdkOn() throws Exception {
        AdTestSupport.initSdk(context);

        List<AdServerStandIn.Request> asked = AdServerStandIn.requests("/v1/sdk/switch");
        assertEquals(1, asked.size());
        // The parameters reached the server inside the AES "key" parameter.
        assertEquals(AdTestSupport.CHANNEL, asked.get(0).params.get("channel"));
        assertEquals(AdTestSupport.APP_KEY, asked.get(0).params.get("appkey"));
        assertEquals(context.getPackageName(), asked.get(0).params.get("packagename"));
        assertNotNull(asked.get(0).params.get("validate"));
        assertTrue(DalsariaAdManager.sdkLoaded);
        assertTrue(LoginManager.isLoggedIn());
        SharedPreferences prefs = context.getSharedPreferences("dbfile", Context.MODE_PRIVATE);
        assertEquals(0, prefs.getInt("sdkSwitchStatus", -1));
        assertNotNull(DalsariaAdManager.getInstance().createSplashAdContainer(context));
        // With the SDK on, the device report goes out once.
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PrefsUtil.isDeviceInfoUploaded();
            }
        }, "the device report");
        assertEquals(1, AdServerStandIn.requests("/v1/report/device").size());
    }

    @Test
    public void switchStatusOneTurnsTheSdkOffAndIsRemembered() throws Exception {
        AdTestSupport.resetSdk();
        AdServerStandIn.switchStatus = 1;
        DalsariaAdManager.init(context, AdTestSupport.APP_KEY, AdTestSupport.APP_SECRET, AdTestSupport.CHANNEL,
                context.getPackageName());
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PrefsUtil.isSdkSwitchExpired();
            }
        }, "the switch answer");

        assertFalse(DalsariaAdManager.sdkLoaded);
        assertFalse(LoginManager.isLoggedIn());
        assertFalse(PrefsUtil.isSdkSwitchOn());

        // Not expired: the next login answers from the prefs without asking the server.
        final Boolean[] answer = new Boolean[1];
        new LoginManager().login(AdTestSupport.CHANNEL, AdTestSupport.APP_KEY, new app.async.core.ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                answer[0] = result;
            }

            @Override
            public void onError(Throwable error) {
            }
        });
        assertEquals(Boolean.FALSE, answer[0]);
        assertEquals(1, AdServerStandIn.requests("/v1/sdk/switch").size());
    }

    @Test
    public void anUnreachableServerCountsAsSwitchedOff() throws Exception {
        AdTestSupport.resetSdk();
        String saved = System.getProperty("videoposter.host.ads");
        System.setProperty("videoposter.host.ads", "http://127.0.0.1:9");
        try {
            DalsariaAdManager.init(context, AdTestSupport.APP_KEY, AdTestSupport.APP_SECRET, AdTestSupport.CHANNEL,
                    context.getPackageName());
            final Boolean[] answer = new Boolean[1];
            new LoginManager().login(AdTestSupport.CHANNEL, AdTestSupport.APP_KEY, new app.async.core.ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    answer[0] = result;
                }

                @Override
                public void onError(Throwable error) {
                }
            });
            AdTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return answer[0] != null;
                }
            }, "the switch error");
            assertEquals(Boolean.FALSE, answer[0]);
            assertFalse(DalsariaAdManager.sdkLoaded);
            assertFalse(LoginManager.isLoggedIn());
            assertNull(AdServerStandIn.requests("/v1/sdk/switch").isEmpty() ? null : "asked");
        } finally {
            System.setProperty("videoposter.host.ads", saved);
        }
    }
}
