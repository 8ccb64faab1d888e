package com.dalsaria.carpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.dalsaria.carpo.remote.IInstallObserver;
import com.dalsaria.carpo.remote.IInstallerAidl;
import com.dalsaria.carpo.remote.RemoteInstallerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Install job for other apps: RemoteInstallerService, bound as the system binds it for a client,
 * takes an install through its AIDL interface to the system installer's intent, and tells the
 * client's observer when the package broadcast says it is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteInstallerJobTest {

    /** binds RemoteInstallerService as the system does for a client, and takes its AIDL proxy */
    private static IInstallerAidl bind(Application app) {
        Intent bind = new Intent().setComponent(new ComponentName(app, RemoteInstallerService.class));
        IBinder binder = Robolectric.buildService(RemoteInstallerService.class, bind).create().get().onBind(bind);
        return IInstallerAidl.Stub.asInterface(binder);
    }

    /** a client's observer that writes "installed|cancel|failed taskId ..." */
    private static IInstallObserver observer(final List<String> told) {
        return new IInstallObserver.Stub() {
            @Override
            public void onInstalled(String taskId, String pkgMd5, String packageName, boolean isUpdate) {
                told.add("installed " + taskId);
            }

            @Override
            public void onCancel(String taskId, String pkgMd5) {
                told.add("cancel " + taskId);
            }

            @Override
            public void onFailed(String taskId, String packageName, String msg) {
                told.add("failed " + taskId + " " + msg);
            }
        };
    }

    @Test
    public void boundServiceInstallsForAClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CarpoTestSupport.installDevice(app);
        File apk = CarpoTestSupport.sampleApk(app, "remote.apk");
        final List<String> told = new CopyOnWriteArrayList<>();
        IInstallObserver observer = observer(told);
        IInstallerAidl installer = bind(app);

        installer.install("remote-1", apk.getAbsolutePath(), CarpoTestSupport.SAMPLE_PACKAGE, false, observer);

        Intent install = CarpoTestSupport.waitForStartedActivity(app, 10000);
        assertNotNull("installer intent", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(CarpoTestSupport.SYSTEM_INSTALLER, install.resolveActivity(app.getPackageManager()));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + CarpoTestSupport.SAMPLE_PACKAGE)));
        CarpoTestSupport.waitFor(told, "installed", 5000);
        assertTrue(told.toString(), told.contains("installed remote-1"));
    }

    @Test
    public void queuedInstallsEachTellTheirOwnObserver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CarpoTestSupport.installDevice(app);
        File apk = CarpoTestSupport.sampleApk(app, "good.apk");
        File text = new File(app.getFilesDir(), "bad.apk");
        Files.write(text.toPath(), "not an apk".getBytes("UTF-8"));
        List<String> good = new CopyOnWriteArrayList<>();
        List<String> bad = new CopyOnWriteArrayList<>();
        List<String> missing = new CopyOnWriteArrayList<>();
        IInstallerAidl installer = bind(app);

        // task-bad and task-missing wait behind task-good: each result comes while other observers are still keyed
        installer.install("task-good", apk.getAbsolutePath(), CarpoTestSupport.SAMPLE_PACKAGE, false, observer(good));
        installer.install("task-bad", text.getAbsolutePath(), "com.dalsaria.bad", false, observer(bad));
        installer.install("task-missing", new File(app.getFilesDir(), "gone.apk").getAbsolutePath(), "com.dalsaria.gone", false, observer(missing));
        assertNotNull("installer intent", CarpoTestSupport.waitForStartedActivity(app, 10000));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + CarpoTestSupport.SAMPLE_PACKAGE)));
        CarpoTestSupport.waitFor(missing, "failed", 5000);

        assertEquals(Arrays.asList("installed task-good"), good);
        assertEquals(1, bad.size());
        assertTrue(bad.toString(), bad.get(0).startsWith("failed task-bad "));
        assertEquals(1, missing.size());
        assertTrue(missing.toString(), missing.get(0).startsWith("failed task-missing "));
    }
}
