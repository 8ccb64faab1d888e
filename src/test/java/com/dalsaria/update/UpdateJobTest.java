package com.dalsaria.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalsaria.downloader.core.DownloadService;
import com.dalsaria.ralrerix.videoposter.util.DalsariaUpdateUtil;
import com.dalsaria.update.stub.UpdateStubServer;
import com.dalsaria.update.util.ApkInstaller;
import com.dalsaria.update.view.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Update job: the check finds a new version, UpdateDialog shows, "now" downloads the APK through
 * DownloadService and hands it to the system installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateJobTest {

    static Intent waitForStartedActivity(Activity from, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void updateDialogDownloadsApkAndHandsItToInstaller() throws Exception {
        UpdateStubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();

        final Boolean[] shown = new Boolean[1];
        DalsariaUpdateUtil.init(main, b -> shown[0] = b);
        Intent dialogIntent = waitForStartedActivity(main, 10000);
        assertNotNull("update dialog started", dialogIntent);
        assertEquals(UpdateDialog.class.getName(), dialogIntent.getComponent().getClassName());
        assertEquals(Boolean.TRUE, shown[0]);

        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, dialogIntent).setup().get();
        View now = dialog.findViewById(R.id.btn_now);
        assertEquals(View.VISIBLE, now.getVisibility());
        now.performClick();

        ShadowApplication shadowApp = shadowOf(app);
        Intent serviceIntent = shadowApp.getNextStartedService();
        assertNotNull(serviceIntent);
        assertEquals(DownloadService.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, serviceIntent).create().startCommand(0, 1);

        Intent install = null;
        long end = System.currentTimeMillis() + 15000;
        while (install == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install = next;
            }
            Thread.sleep(20);
        }
        assertNotNull("installer intent", install);
        assertEquals(ApkInstaller.APK_TYPE, install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(Arrays.equals(UpdateStubServer.apkBytes(), Files.readAllBytes(apk.toPath())));
    }
}
