package app.ad.install;

import android.app.Application;
import android.content.Intent;

import com.ant.downloader.DownloadManager;
import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.entities.DownloadStatus;
import com.dalsaria.taltebex.AdTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;

import app.ad.model.Advertisement;
import app.ad.queue.AdQueueManager;
import app.ad.splash.AdInfo;
import app.server.stub.AdServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An app ad's download (the SDK's downloader) ends in the system installer, and the install event
 * of the ad is reported once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallWatcherTest {
    /** no initialized SDK is left to the next test class (the real program starts with none) */
    @org.junit.After
    public void resetAdSdk() throws Exception {
        com.dalsaria.taltebex.AdTestSupport.resetSdk();
    }


    @Test
    public void aFinishedDownloadIsInstalledAndReported() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AdTestSupport.initSdk(app);
        AdInfo appInfo = new AdInfo();
        appInfo.setAdKey("com.example.adapp");
        Advertisement ad = new Advertisement();
        ad.setAdId(301L);
        ad.setClickable(3);
        ad.setAppEntity(appInfo);
        InstallWatcher.register(new InstallWatcher(301L, ad, new AdQueueManager()));

        String url = AdServerStandIn.start() + "/material/preroll.mp4";
        final DownloadEntry entry = new DownloadEntry("301", "Ad app", "Ad app", url, "com.example.adapp", 0, "", "", "Ad app");
        DownloadManager.getInstance(app).add(entry);

        AdTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return entry.status == DownloadStatus.completed && !AdServerStandIn.requests("/v1/report/result").isEmpty();
            }
        }, "the download and the install report");
        assertTrue(new File(entry.filePath).length() > 0);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // handed through the FileProvider, with the right to read it
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        AdServerStandIn.Request report = AdServerStandIn.requests("/v1/report/result").get(0);
        assertEquals("install", report.params.get("event"));
        assertEquals("301", report.params.get("adid"));
    }
}
