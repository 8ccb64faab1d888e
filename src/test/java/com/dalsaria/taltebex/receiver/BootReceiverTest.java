package com.dalsaria.taltebex.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalsaria.taltebex.AdTestSupport;
import com.dalsaria.taltebex.util.StoragePathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import app.server.stub.AdServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The test broadcast (as BOOT_COMPLETED) reaches BootReceiver through the manifest, which after
 * its delay records the run time and syncs the materials of the ad positions
 * (DalsariaAdManager.getSupplementAd).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootReceiverTest {
    /** no initialized SDK is left to the next test class (the real program starts with none) */
    @org.junit.After
    public void resetAdSdk() throws Exception {
        com.dalsaria.taltebex.AdTestSupport.resetSdk();
    }


    @Test
    public void bootBroadcastSyncsTheMaterialsOfEveryPosition() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        AdTestSupport.initSdk(context);

        context.sendBroadcast(new Intent("com.dalsaria.test"));

        // The receiver waits 10 to 24 s before it works.
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdServerStandIn.requests("/v1/ad/materials").size() >= 5;
            }
        }, "the material sync", 30_000);
        Set<String> positions = new HashSet<>();
        for (AdServerStandIn.Request request : AdServerStandIn.requests("/v1/ad/materials")) {
            positions.add(request.params.get("adposition"));
        }
        // Every position but the exit one (its materials are never synced).
        assertEquals(5, positions.size());
        assertTrue(!positions.contains("2"));
        assertTrue(new File(StoragePathUtil.getStoragePath(context), ".time.txt").length() > 0);
    }
}
