package com.dalsaria.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.dalsaria.downloader.core.DownloadService;
import com.dalsaria.ralrerix.videoposter.util.DalsariaUpdateUtil;
import com.dalsaria.update.stub.UpdateStubServer;
import com.dalsaria.update.view.UpdateDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the update check: a skipped version, a forced update, the fallback host; the APK's MD5
 * check (fetched again, each mismatch reported, then the download fails); the last APK address's
 * redirect followed; an update through the market app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateRulesTest {

    private Activity main;
    private final HostSettings settings = new HostSettings();

    @Before
    public void setUp() throws Exception {
        settings.save();
        UpdateStubServer.start();
        System.setProperty(UpdateStubServer.RELEASE, UpdateStubServer.release("release-9.9.9.json").getPath());
        main = Robolectric.buildActivity(Activity.class).setup().get();
        main.getSharedPreferences("isSkip", Context.MODE_PRIVATE).edit().putString("skip", ",999").commit();
    }

    @After
    public void tearDown() {
        UpdateStubServer.primaryDown = false;
        settings.restore();
    }

    /** publishes the 9.9.9 release with values of its description changed (from, to, from, to, ...) */
    private static void publish(String... fromTo) throws Exception {
        File release = File.createTempFile("release", ".json");
        release.deleteOnExit();
        String json = new String(Files.readAllBytes(UpdateStubServer.release("release-9.9.9.json").toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < fromTo.length; i += 2) {
            json = json.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.write(release.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(UpdateStubServer.RELEASE, release.getPath());
    }

    private UpdateDialog offeredDialog() throws Exception {
        assertEquals(Boolean.TRUE, check(true));
        return Robolectric.buildActivity(UpdateDialog.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private Boolean check(boolean manual) throws InterruptedException {
        final Boolean[] result = new Boolean[1];
        Update.getInstance().check(main, DalsariaUpdateUtil.APP_KEY, "dalsaria", manual, b -> result[0] = b);
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }

    @Test
    public void skippedVersionIsOfferedOnlyWhenForcedOrAskedFor() throws Exception {
        assertEquals(Boolean.FALSE, check(false));
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals(Boolean.TRUE, check(true));
        assertNotNull(shadowOf(main).getNextStartedActivity());

        publish("\"update_mdl\": \"0\"", "\"update_mdl\": \"1\"");
        assertEquals(Boolean.TRUE, check(false));
        Intent forced = shadowOf(main).getNextStartedActivity();
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, forced).setup().get();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_gone).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_ts).getVisibility());
    }

    @Test
    public void unknownUpdateModeOffersAnOrdinaryUpdate() throws Exception {
        publish("\"update_mdl\": \"0\"", "\"update_mdl\": \"2\"");
        UpdateDialog dialog = offeredDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void installCanBeStartedAgainAfterTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        UpdateDialog dialog = offeredDialog();
        Button now = dialog.findViewById(R.id.btn_now);
        now.performClick();
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        UpdateJobTest.installerAfterDownload(app, service);
        shadowOf(Looper.getMainLooper()).idle();
        // the installer's prompt may be cancelled: "install now" stays on screen to start it again
        assertEquals(View.VISIBLE, now.getVisibility());
        assertEquals(dialog.getString(R.string.dbup_right_away), now.getText().toString());
    }

    @Test
    public void failingPrimaryHostFallsBackToSecondHost() throws Exception {
        UpdateStubServer.primaryDown = true;
        UpdateStubServer.REQUESTS.clear();
        assertEquals(Boolean.TRUE, check(true));
        boolean sawFallback = false;
        synchronized (UpdateStubServer.REQUESTS) {
            for (String r : UpdateStubServer.REQUESTS) {
                sawFallback |= r.startsWith("fallback GET /update/check");
            }
        }
        assertTrue(sawFallback);
    }

    @Test
    public void skipChoiceIsStoredWhenDialogCloses() throws Exception {
        main.getSharedPreferences("isSkip", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(Boolean.TRUE, check(false));
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, shadowOf(main).getNextStartedActivity()).setup().get();
        dialog.findViewById(R.id.btn_gone).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(",999", main.getSharedPreferences("isSkip", Context.MODE_PRIVATE).getString("skip", ""));
        assertEquals(Boolean.FALSE, check(false));
    }

    private static int requests(String prefix) {
        int n = 0;
        synchronized (UpdateStubServer.REQUESTS) {
            for (String r : UpdateStubServer.REQUESTS) {
                n += r.startsWith(prefix) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void apkWithWrongMd5IsFetchedAgainThenFailsWithoutInstall() throws Exception {
        // an APK address of its own, so that no stored download of the right APK stands in for it
        publish("\"md5v\": \"{{md5}}\"", "\"md5v\": \"00000000000000000000000000000000\"",
                "sampleapp-9.9.9.apk", "sampleapp-9.9.9-md5.apk");
        UpdateDialog dialog = offeredDialog();
        UpdateStubServer.REQUESTS.clear();
        dialog.findViewById(R.id.btn_now).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (service != null && !DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);

        Button now = dialog.findViewById(R.id.btn_now);
        long end = System.currentTimeMillis() + 15000;
        while (!dialog.getString(R.string.dbup_retry).contentEquals(now.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the download's failure shows (retry offered) and nothing is handed to the installer
        assertEquals(dialog.getString(R.string.dbup_retry), now.getText().toString());
        assertEquals(dialog.getString(R.string.dbup_download_err), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // fetched again (its fall-back address) and each mismatch reported
        int downloads = requests("primary GET /files/");
        assertTrue(UpdateStubServer.REQUESTS.toString(), downloads >= 2);
        assertEquals(UpdateStubServer.REQUESTS.toString(), downloads, requests("primary POST /update/error"));
    }

    @Test
    public void redirectOfLastApkAddressIsFollowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // the first two addresses answer 404, the last one redirects to the APK
        publish("\"reurl2\": \"\"", "\"reurl2\": \"{{base}}/moved/sampleapp-9.9.9.apk\"",
                "/files/sampleapp-9.9.9.apk", "/gone/sampleapp-9.9.9.apk", "sampleapp-9.9.9.apk", "sampleapp-9.9.9-moved.apk");
        updateNowUntilTheInstaller(app);
        assertEquals(1, requests("primary GET /files/sampleapp-9.9.9-moved.apk"));
    }

    @Test
    public void apkAnsweredWithoutLengthIsDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        publish("{{base}}/files/sampleapp", "{{base}}/chunked/sampleapp");
        updateNowUntilTheInstaller(app);
        assertEquals(1, requests("primary GET /chunked/sampleapp-9.9.9.apk"));
    }

    /** "Update now" on the offered update, the started download service, then the installer */
    private void updateNowUntilTheInstaller(Application app) throws Exception {
        UpdateDialog dialog = offeredDialog();
        UpdateStubServer.REQUESTS.clear();
        dialog.findViewById(R.id.btn_now).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        UpdateJobTest.installerAfterDownload(app, service);
    }

    @Test
    public void marketUpdateOpensTheInstalledMarketOnTheAppsPage() throws Exception {
        publish("\"is_mkt_upt\": \"0\"", "\"is_mkt_upt\": \"1\"");
        PackageInfo market = new PackageInfo();
        market.packageName = "com.dangbeimarket";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(market);
        UpdateDialog dialog = offeredDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_market).getVisibility());

        dialog.findViewById(R.id.btn_market).performClick();

        Intent open = shadowOf(dialog).getNextStartedActivity();
        assertEquals("com.dangbeimarket.action.act.detail", open.getAction());
        assertEquals("com.dangbeimarket", open.getPackage());
        assertTrue(open.getStringExtra("url"), open.getStringExtra("url").endsWith("/detail/1"));
    }
}
