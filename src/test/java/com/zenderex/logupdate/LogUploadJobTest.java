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
import com.dalsaria.ralrerix.videoposter.ui.main.menu.MenuType;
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
 * Log job from the main screen: the settings tab's "Feedback" opens FeedbackActivity; its log
 * panel's button starts the collection that VideoPosterApplication set up, the second press uploads
 * the log (STS keys from log_oss_config, PUT to the OSS endpoint, log_oss_record) to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", shadows = NumericOnlyInetAddressesShadow.class)
public class LogUploadJobTest {

    private static final String[] HOSTS = {"videoposter.host.log", "videoposter.host.oss"};
    private final String[] hosts = new String[HOSTS.length];

    @Before
    public void setUp() {
        for (int i = 0; i < HOSTS.length; i++) {
            hosts[i] = System.getProperty(HOSTS[i]);
        }
    }

    @After
    public void tearDown() {
        for (int i = 0; i < HOSTS.length; i++) {
            if (hosts[i] == null) {
                System.clearProperty(HOSTS[i]);
            } else {
                System.setProperty(HOSTS[i], hosts[i]);
            }
        }
    }

    @Test
    public void feedbackScreenUploadsCollectedLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramDriver.startStandIns();
        LogStubServer.OBJECTS.clear();
        LogStubServer.RECORDS.clear();
        ProgramDriver p = new ProgramDriver()
                .start(new Intent(app, MainActivity.class).putExtra(MainActivity.EXTRA_TAB_ID, MenuType.SETTING));
        View feedback = null;
        for (int i = 0; i < 100 && feedback == null; i++) {
            feedback = ScreenItems.clickable(p.settle(100).current().getWindow().getDecorView(), "Feedback");
        }
        assertNotNull(p.describe(), feedback);
        feedback.performClick();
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
