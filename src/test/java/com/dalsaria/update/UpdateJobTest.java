package com.dalsaria.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.dalsaria.downloader.core.DownloadService;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.update.stub.UpdateStubServer;
import com.dalsaria.update.util.ApkInstaller;
import com.dalsaria.update.view.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Update job from the program's start: with a newer release at the update server, the main screen's
 * check shows UpdateDialog over the tabs; ENTER on "Update now" downloads the APK through
 * DownloadService and hands it to the system installer. The settings tab's "Check for updates" (DOWN to
 * Settings, RIGHT, DOWN to the item, ENTER) asks
 * the same server and, with no newer release there, tells the installed version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class UpdateJobTest {

    private final HostSettings settings = new HostSettings();

    @Before
    public void setUp() {
        settings.save();
    }

    @After
    public void tearDown() {
        settings.restore();
    }

    @Test
    public void mainScreenOffersNewReleaseAndInstallsItsApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ProgramDriver.startStandIns();
        System.setProperty(UpdateStubServer.RELEASE, UpdateStubServer.release("release-9.9.9.json").getPath());
        PlayerSetting.setPrivacyPolicyAgreed(true);

        ProgramDriver p = new ProgramDriver().launch();
        // the check starts 5 s (real time: an Rx timer) after the main screen opens
        long until = System.currentTimeMillis() + 30000;
        while (!(p.current() instanceof UpdateDialog) && System.currentTimeMillis() < until) {
            p.settle(100);
        }
        assertTrue(p.describe(), p.current() instanceof UpdateDialog);
        assertTrue(p.texts().toString(), p.texts().toString().contains("9.9.9"));

        assertTrue(p.describe(), ScreenItems.moveFocusTo(p, "DPAD_DOWN", "Update now", 3));
        p.press("ENTER");
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(p.describe(), service);
        Intent install = installerAfterDownload(app, service);
        assertEquals(ApkInstaller.APK_TYPE, install.getType());
        // a content URI of the manifest's FileProvider with the read grant (a file:// URI throws on Android 7+)
        assertEquals(app.getPackageName() + ".provider", install.getData().getAuthority());
        assertTrue(install.toString(), (install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor apk = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(apk.moveToFirst());
            assertEquals(UpdateStubServer.apkBytes().length, apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void settingsCheckWithoutNewerReleaseTellsTheInstalledVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramDriver.startStandIns();
        UpdateStubServer.REQUESTS.clear();
        ProgramDriver p = new ProgramDriver()
                .start(new Intent(app, MainActivity.class));
        p.settle(2000);
        assertTrue(p.describe(), ScreenItems.moveFocusTo(p, "DPAD_DOWN", "Settings", 6));
        p.press("DPAD_RIGHT");
        assertTrue(p.describe(), ScreenItems.moveFocusTo(p, "DPAD_DOWN", "Check for updates", 10));

        p.press("ENTER");
        String version = app.getString(R.string.setting_about_version) + "1.0";
        for (int i = 0; i < 100 && !version.equals(ShadowToast.getTextOfLatestToast()); i++) {
            p.settle(100);
        }
        assertEquals(version, ShadowToast.getTextOfLatestToast());
        assertTrue(UpdateStubServer.REQUESTS.toString(), UpdateStubServer.REQUESTS.get(0).startsWith("primary GET /update/check"));
        assertTrue(p.describe(), p.current() instanceof MainActivity);
    }

    /** Runs the download service that "Update now" started and waits for the installer it opens. */
    static Intent installerAfterDownload(Application app, Intent service) throws InterruptedException {
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);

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
        return install;
    }
}
