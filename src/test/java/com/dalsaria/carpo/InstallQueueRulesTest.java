package com.dalsaria.carpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dalsaria.carpo.paulwalker.PaulWalker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * Rules of the install queue: a broken APK fails its check and never reaches an installer; tasks
 * run one after the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallQueueRulesTest {

    @Test
    public void brokenApkFailsCheckAndNoInstallerStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CarpoTestSupport.installDevice(app);
        File broken = new File(app.getFilesDir(), "broken.apk");
        Files.write(broken.toPath(), "not an apk".getBytes("UTF-8"));
        CarpoTestSupport.RecordingListener listener = new CarpoTestSupport.RecordingListener();
        PaulWalker.getInstance().setOnInstallerListener(listener);

        PaulWalker.getInstance().addInstallTask(app, "bad", broken.getAbsolutePath(), "com.x.broken", false).execInstall();

        CarpoTestSupport.waitFor(listener.events, "failed", 5000);
        assertTrue(listener.events.toString(), listener.events.contains("failed bad INSTALL_FAILED_INVALID_APK"));
        assertNull(CarpoTestSupport.waitForStartedActivity(app, 200));
        assertEquals(com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_REMOVED,
                PaulWalker.getInstance().queryInstallerTaskExecStateByPn("com.x.broken", true));
    }

    @Test
    public void secondTaskWaitsUntilFirstEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CarpoTestSupport.installDevice(app);
        File first = CarpoTestSupport.sampleApk(app, "first.apk");
        File second = CarpoTestSupport.sampleApk(app, "second.apk");
        CarpoTestSupport.RecordingListener listener = new CarpoTestSupport.RecordingListener();
        PaulWalker.getInstance().setOnInstallerListener(listener);

        PaulWalker.getInstance()
                .addInstallTask(app, "one", first.getAbsolutePath(), false)
                .addInstallTask(app, "two", second.getAbsolutePath(), false)
                .execInstall();
        assertTrue(listener.events.contains("waiting one"));
        assertTrue(listener.events.contains("waiting two"));

        Intent firstIntent = CarpoTestSupport.waitForStartedActivity(app, 10000);
        assertNotNull(firstIntent);
        assertTrue(firstIntent.getData().getPath().endsWith("first.apk"));
        assertNull(CarpoTestSupport.waitForStartedActivity(app, 300));
        assertTrue(PaulWalker.getInstance().queryInstallerTaskExecingByTaskID("one", true));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + CarpoTestSupport.SAMPLE_PACKAGE)));
        Intent secondIntent = CarpoTestSupport.waitForStartedActivity(app, 10000);
        assertNotNull(secondIntent);
        assertTrue(secondIntent.getData().getPath().endsWith("second.apk"));
        assertTrue(listener.events.toString(), listener.events.contains("installed one " + CarpoTestSupport.SAMPLE_PACKAGE));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + CarpoTestSupport.SAMPLE_PACKAGE)));
        CarpoTestSupport.waitFor(listener.events, "installed two", 5000);
        assertTrue(listener.events.toString(), listener.events.contains("installed two " + CarpoTestSupport.SAMPLE_PACKAGE));
    }
}
