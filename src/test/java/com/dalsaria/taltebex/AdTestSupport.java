package com.dalsaria.taltebex;

import android.content.Context;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import ad.prefetch.AdPreloader;
import app.db.util.AdDatabase;
import app.network.request.RequestRegistry;
import app.report.login.LoginManager;
import app.taltebex.database.PrefsUtil;
import app.server.stub.AdServerStandIn;

/**
 * Starts the ad server stand-in and the SDK as VideoPosterApplication does, with a fresh SDK state
 * for every test, and waits on the SDK's threads.
 */
public final class AdTestSupport {
    public static final String APP_KEY = AdServerStandIn.APP_KEY;
    /** 16 bytes: an AES-128 key for the request encryption. */
    public static final String APP_SECRET = AdServerStandIn.APP_SECRET;
    public static final String CHANNEL = "test";

    private AdTestSupport() {
    }

    /** A fresh SDK (no manager, no cache, no interceptors) and a fresh stand-in record. */
    public static void resetSdk() throws Exception {
        AdServerStandIn.start();
        AdServerStandIn.reset();
        DalsariaAdManager.setDalsariaAdManager(new DalsariaAdManager());
        DalsariaAdManager.sdkLoaded = false;
        LoginManager.setLoggedIn(false);
        LoginManager.setListener(null);
        AdPreloader.clearCachedAds();
        AdPreloader.lastRequestTime = 0;
        if (AdDatabase.instance != null) {
            AdDatabase.instance.getDb().close();
        }
        AdDatabase.instance = null;
        RequestRegistry.getInstance().getInterceptors().clear();
    }

    /** resetSdk, then init as the application does, and wait for the switch answer. */
    public static void initSdk(Context context) throws Exception {
        resetSdk();
        DalsariaAdManager.init(context, APP_KEY, APP_SECRET, CHANNEL, context.getPackageName());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PrefsUtil.isSdkSwitchExpired();
            }
        }, "the SDK switch answer");
    }

    /** Runs the main looper and waits (up to 10 s) until condition holds. */
    public static void waitFor(Callable<Boolean> condition, String what) throws Exception {
        waitFor(condition, what, 10_000);
    }

    public static void waitFor(Callable<Boolean> condition, String what, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
