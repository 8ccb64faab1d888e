package com.dalsaria.phrike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Environment;

import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadApkEntity;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.core.PhrikeApkStrategyManager;
import com.dalsaria.phrike.db.DBController2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Rules of DownloadThread: a paused download resumes with a Range request, a failing address
 * falls back to the next one, the last one's redirect is followed, a wrong MD5 downloads again
 * and, on the last try, stops the download; an answer without a length is downloaded, and a read
 * that times out part way goes on where it stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhrikeDownloadRulesTest {

    private LoopbackFileServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackFileServer(100 * 1024);
        app = RuntimeEnvironment.getApplication();
        DownloadConfig.getInstance().init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        PhrikeDownloadJobTest.forgetServiceTasks();
    }

    private PhrikeDownloadApkEntity entity(String id, String url1, String url2, String md5) {
        return new PhrikeDownloadApkEntity(id, url1, "com.x." + id, md5, 0, url2, null, id, null, "1.0", "1");
    }

    /**
     * Runs the service until the download is complete, then checks the requests made and that the
     * file holds the server's bytes.
     */
    private PhrikeDownloadApkEntity completedAfter(String id, long timeoutMs, String requests) throws Exception {
        PhrikeDownloadApkEntity done = PhrikeDownloadJobTest.runServiceUntilComplete(app, PhrikeDownloadApkEntity.class, id, timeoutMs);
        assertNotNull(done);
        assertEquals(requests, server.requests.toString());
        assertArrayEquals(server.data, Files.readAllBytes(new File(done.getDownloadFilePath()).toPath()));
        return done;
    }

    @Test
    public void pausedDownloadResumesFromItsOffset() throws Exception {
        int have = 40 * 1024;
        File partial = new File(app.getCacheDir(), "partial.bin");
        Files.write(partial.toPath(), Arrays.copyOf(server.data, have));
        PhrikeDownloadApkEntity e = entity("resume", server.url("/file.bin"), null, server.md5());
        e.setDownloadStatus(DownloadStatus.paused);
        e.setCurrentLength((long) have);
        e.setTotalLength((long) server.data.length);
        e.setDownloadFilePath(partial.getAbsolutePath());
        DBController2.getInstance().newOrUpdate(e);

        new PhrikeApkStrategyManager().resume(e);
        PhrikeDownloadApkEntity done = PhrikeDownloadJobTest.runServiceUntilComplete(app, PhrikeDownloadApkEntity.class, "resume", 15000);

        assertNotNull(done);
        assertEquals("[/file.bin bytes=" + (have - 1) + "-]", server.requests.toString());
        assertArrayEquals(server.data, Files.readAllBytes(partial.toPath()));
    }

    @Test
    public void failingFirstAddressFallsBackToSecond() throws Exception {
        new PhrikeApkStrategyManager().add(entity("fallback", server.url("/missing"), server.url("/file.bin"), server.md5()));
        PhrikeDownloadApkEntity done = completedAfter("fallback", 15000, "[/missing null, /file.bin null]");
        assertEquals(server.url("/file.bin"), done.getDownloadUrlUsed());
    }

    @Test
    public void redirectOfLastAddressIsFollowed() throws Exception {
        PhrikeDownloadApkEntity e = entity("moved", server.url("/missing"), server.url("/missing"), server.md5());
        e.setDownloadReUrl2(server.url("/moved"));
        new PhrikeApkStrategyManager().add(e);
        completedAfter("moved", 15000, "[/missing null, /missing null, /moved null, /file.bin null]");
    }

    @Test
    public void answerWithoutLengthIsDownloaded() throws Exception {
        new PhrikeApkStrategyManager().add(entity("chunked", server.url("/chunked"), null, server.md5()));
        completedAfter("chunked", 15000, "[/chunked null]");
    }

    @Test
    public void readTimeoutPartWayGoesOnWhereItStopped() throws Exception {
        new PhrikeApkStrategyManager().add(entity("stall", server.url("/stall"), null, null));
        completedAfter("stall", 40000, "[/stall null]");
    }

    @Test
    public void wrongMd5DownloadsAgain() throws Exception {
        new PhrikeApkStrategyManager().add(entity("md5", server.url("/file.bin"), null, "0123456789abcdef0123456789abcdef"));
        // every try fails the check, so the download never completes and ends paused
        assertNull(PhrikeDownloadJobTest.runServiceUntilComplete(app, PhrikeDownloadApkEntity.class, "md5", 5000));
        assertEquals("[/file.bin null, /file.bin null, /file.bin null]", server.requests.toString());
        assertEquals(DownloadStatus.paused, DBController2.getInstance().queryDownloadById(PhrikeDownloadApkEntity.class, "md5").getDownloadStatus());
    }
}
