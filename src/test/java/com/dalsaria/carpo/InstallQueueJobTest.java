package com.dalsaria.carpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.carpo.XCarpoCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Install job: an install task goes through PaulWalker (APK check, system installer) to the
 * installer's intent, and the package broadcast ends it as installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallQueueJobTest {

    @Test
    public void installTaskReachesSystemInstallerAndEndsOnPackageAdded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CarpoTestSupport.installDevice(app);
        File apk = CarpoTestSupport.sampleApk(app, "sample.apk");
        CarpoTestSupport.RecordingListener listener = new CarpoTestSupport.RecordingListener();
        XCarpoCreator.getInstance().register(listener);

        XCarpoCreator.getInstance().install(app, "task-1", apk.getAbsolutePath(), false);

        Intent install = CarpoTestSupport.waitForStartedActivity(app, 10000);
        assertNotNull("installer intent", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(CarpoTestSupport.SYSTEM_INSTALLER, install.resolveActivity(app.getPackageManager()));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        CarpoTestSupport.waitFor(listener.events, "execing", 5000);
        assertTrue(listener.events.contains("execing task-1 " + CarpoTestSupport.SAMPLE_PACKAGE));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + CarpoTestSupport.SAMPLE_PACKAGE)));
        CarpoTestSupport.waitFor(listener.events, "installed", 5000);
        assertTrue(listener.events.toString(), listener.events.contains("installed task-1 " + CarpoTestSupport.SAMPLE_PACKAGE));
    }
}
