package com.dalsaria.carpo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.dalsaria.phrike.core.PhrikeDownloadService;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike.XPhrikeAppCreator;
import com.dalsaria.ralrerix.videoposter.provider.dal.phrike.PhrikeAppEntity;
import com.dalsaria.update.stub.UpdateStubServer;
import com.dalsaria.update.HostSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Install job from the program's start: VideoPosterApplication registers the app-download and
 * install-queue listeners; an app download runs in PhrikeDownloadService (started as the system
 * would), its completion hands the APK to PaulWalker, which reaches the system installer's intent
 * and tells the market broadcast; the package broadcast ends the task and drops the download.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallQueueJobTest {

    private final HostSettings hosts = new HostSettings();

    @Before
    public void setUp() {
        hosts.save();
    }

    @After
    public void tearDown() {
        hosts.restore();
    }

    /** plays the system: runs each start request of PhrikeDownloadService, then the main looper */
    private static void runStartedServices(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && PhrikeDownloadService.class.getName().equals(started.getComponent().getClassName())) {
            Robolectric.buildService(PhrikeDownloadService.class, started).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadedAppGoesThroughTheInstallQueueToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CarpoTestSupport.installDevice(app);
        // a box with its storage mounted (so downloads go to its Download folder)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final List<String> market = new CopyOnWriteArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                market.add(intent.getStringExtra("packagename") + " " + intent.getIntExtra("state", 0));
            }
        }, new IntentFilter("com.dalsaria.ralrerix.market.install"));
        String base = UpdateStubServer.start();
        byte[] apk = UpdateStubServer.apkBytes();
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
            md5.append(String.format("%02x", b & 0xff));
        }
        PhrikeAppEntity entity = new PhrikeAppEntity("app-1", base + "/files/sampleapp.apk", null, null, apk.length,
                md5.toString(), null, CarpoTestSupport.SAMPLE_PACKAGE, 999);

        XPhrikeAppCreator.getInstance().startDownloadTask(entity, false);

        Intent install = null;
        long end = System.currentTimeMillis() + 20000;
        while (install == null && System.currentTimeMillis() < end) {
            runStartedServices(app);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install = next;
            }
            Thread.sleep(20);
        }
        assertNotNull("installer intent", install);
        assertEquals(CarpoTestSupport.SYSTEM_INSTALLER, install.resolveActivity(app.getPackageManager()));
        PhrikeAppEntity done = XPhrikeAppCreator.getInstance().queryDownloadTaskByID("app-1");
        assertArrayEquals(apk, Files.readAllBytes(new File(done.getDownloadFilePath()).toPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(market.toString(), market.contains(CarpoTestSupport.SAMPLE_PACKAGE + " 1"));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + CarpoTestSupport.SAMPLE_PACKAGE)));
        end = System.currentTimeMillis() + 10000;
        while (XPhrikeAppCreator.getInstance().queryDownloadTaskByID("app-1") != null && System.currentTimeMillis() < end) {
            runStartedServices(app);
            Thread.sleep(50);
        }
        assertNull(XPhrikeAppCreator.getInstance().queryDownloadTaskByID("app-1"));
    }
}
