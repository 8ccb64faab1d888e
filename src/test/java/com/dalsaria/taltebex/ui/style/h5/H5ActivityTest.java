package com.dalsaria.taltebex.ui.style.h5;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import com.dalsaria.taltebex.AdTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.server.stub.AdServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The landing page of a clicked ad loads its URL and closes with Back once loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ActivityTest {
    /** no initialized SDK is left to the next test class (the real program starts with none) */
    @org.junit.After
    public void resetAdSdk() throws Exception {
        com.dalsaria.taltebex.AdTestSupport.resetSdk();
    }


    @Test
    public void pageLoadsTheAdUrlAndBackClosesIt() throws Exception {
        AdTestSupport.initSdk(RuntimeEnvironment.getApplication());
        String url = AdServerStandIn.start() + "/landing.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra(H5Activity.EXTRA_TARGET_URL, url);
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();

        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        page.progress = 100;
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadOfAnInstalledAppWithoutLauncherClosesThePage() throws Exception {
        AdTestSupport.initSdk(RuntimeEnvironment.getApplication());
        String base = AdServerStandIn.start();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.nolauncher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra(H5Activity.EXTRA_TARGET_URL, base + "/landing.html");
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();

        shadowOf(page.webView).getDownloadListener().onDownloadStart(
                base + "/com.example.nolauncher.apk", "", "", "application/vnd.android.package-archive", 1);
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
