package com.zenderex.logupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.ProgramDriver;
import com.dalsaria.ralrerix.videoposter.ui.feedback.FeedbackActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.update.HostSettings;
import com.dalsaria.update.ScreenItems;
import com.zenderex.logupdate.stub.LogStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipInputStream;

/**
 * Log job from the main screen: DOWN to the settings tab, RIGHT, DOWN to "Check for updates",
 * RIGHT to "Feedback", ENTER opens FeedbackActivity; its log
 * panel's button starts the collection that VideoPosterApplication set up, the second press uploads
 * the log (STS keys from log_oss_config, PUT to the OSS endpoint, log_oss_record) to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", shadows = NumericOnlyInetAddressesShadow.class)
public class LogUploadJobTest {

    private final HostSettings hosts = new HostSettings();

    @Before
    public void setUp() {
        hosts.save();
    }

    @After
    public void tearDown() {
        hosts.restore();
    }

    @Test
    public void feedbackScreenUploadsCollectedLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramDriver.startStandIns();
        LogStubServer.OBJECTS.clear();
        LogStubServer.RECORDS.clear();
        ProgramDriver p = new ProgramDriver()
                .start(new Intent(app, MainActivity.class));
        p.settle(2000);
        assertTrue(p.describe(), ScreenItems.moveFocusTo(p, "DPAD_DOWN", "Settings", 6));
        p.press("DPAD_RIGHT");
        assertTrue(p.describe(), ScreenItems.moveFocusTo(p, "DPAD_DOWN", "Check for updates", 10));
        p.press("DPAD_RIGHT");
        assertEquals(p.describe(), "Feedback", ScreenItems.focusedItemText(p.current()));
        p.press("ENTER");
        p.settle(2000);
        assertTrue(p.describe(), p.current() instanceof FeedbackActivity);

        View button = p.current().findViewById(R.id.tv_group_load);
        button.performClick();
        LogLoader.write("player opened file video.mkv");
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();

        long end = System.currentTimeMillis() + 15000;
        while (LogStubServer.RECORDS.isEmpty() && System.currentTimeMillis() < end) {
            p.settle(100);
            Thread.sleep(40);
        }
        assertEquals(1, LogStubServer.OBJECTS.size());
        Map.Entry<String, byte[]> object = LogStubServer.OBJECTS.entrySet().iterator().next();
        assertTrue(object.getKey(), object.getKey().startsWith("oslogs/" + app.getPackageName() + "/"));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(object.getValue()));
        assertNotNull(zip.getNextEntry());
        String text = new String(readAll(zip), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("player opened file video.mkv"));
        assertEquals(1, LogStubServer.RECORDS.size());
    }

    private static byte[] readAll(ZipInputStream in) throws Exception {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
