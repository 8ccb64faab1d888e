package com.dalsaria.taltebex.receiver;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.taltebex.AdTestSupport;
import com.dalsaria.taltebex.RecordingListener;
import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;
import com.dalsaria.taltebex.ui.IAdContainer;
import com.dalsaria.taltebex.util.StoragePathUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import app.ad.model.AdPlacement;
import app.cache.dao.DaoProvider;
import app.server.stub.AdServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * After the program's start (terms agreed, the SDK on), the boot broadcast reaches BootReceiver
 * through the manifest, which after its delay records the run time and syncs the materials of the
 * ad positions (DalsariaAdManager.getSupplementAd) into the SQLite cache; the next ad request of a
 * position names the cached ads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class BootReceiverTest {
    /** no initialized SDK is left to the next test class (the real program starts with none) */
    @After
    public void resetAdSdk() throws Exception {
        AdTestSupport.resetSdk();
    }

    private static List<AdPlacement> cachedPauseAds() {
        try {
            List<AdPlacement> cached = DaoProvider.getInstance().getPlacement().findByPosition(AdPosition.VIDEO_PAUSE);
            return cached == null ? new ArrayList<AdPlacement>() : cached;
        } catch (Throwable t) {
            throw new AssertionError(t);
        }
    }

    @Test
    public void bootSyncsTheMaterialsOfEveryPositionIntoTheCache() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        ProgramDriver.startStandIns();
        AdTestSupport.resetSdk();
        AdServerStandIn.setNoAd(AdPosition.SPLASH.getId());
        // A start with the terms agreed: the Application's ad init (Robolectric made the
        // Application before the test could store the agreement).
        PlayerSetting.setPrivacyPolicyAgreed(true);
        VideoPosterApplication.instance.initAd();
        final ProgramDriver p = new ProgramDriver().launch();
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                p.settle(100);
                return p.current() instanceof MainActivity && DalsariaAdManager.sdkLoaded;
            }
        }, "the main screen with the SDK on");

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        // The receiver waits 10 to 24 s before it works.
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdServerStandIn.requests("/v1/ad/materials").size() >= 5 && !cachedPauseAds().isEmpty();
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
        assertEquals(Long.valueOf(103), cachedPauseAds().get(0).getAdId());

        // A pause ad asked for now names the cached ad to the server.
        final RecordingListener listener = new RecordingListener();
        IAdContainer pause = DalsariaAdManager.getInstance().createVideoPauseAdContainer(p.current());
        pause.setParentView((ViewGroup) ((BaseActivity) p.current()).getRootView());
        pause.setOnAdDisplayListener(listener);
        pause.open();
        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                p.settle(100);
                return listener.events.contains("displaying") || listener.failure != null;
            }
        }, "the pause ad");
        assertNull(listener.failure);
        List<AdServerStandIn.Request> asked = AdServerStandIn.requests("/v1/ad/placement");
        assertEquals("103", asked.get(asked.size() - 1).params.get("adids"));
    }
}
