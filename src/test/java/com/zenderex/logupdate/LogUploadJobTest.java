package com.zenderex.logupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.zenderex.logudate.logcollector.LogCollectStrategy;
import com.zenderex.logupdate.logload.ALiYunLogLoadStrategy;
import com.zenderex.logupdate.logload.ErrorInfo;
import com.zenderex.logupdate.logwrite.file.FileWriteStrategy;
import com.zenderex.logupdate.stub.LogStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipInputStream;

/**
 * Log job: set up as VideoPosterApplication does, the feedback panel's button starts collection,
 * the second press uploads the log (STS keys from log_oss_config, PUT to the OSS endpoint,
 * log_oss_record) to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NumericOnlyInetAddressesShadow.class)
public class LogUploadJobTest {

    @Test
    public void feedbackPanelUploadsCollectedLog() throws Exception {
        LogStubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        File logDir = new File(app.getCacheDir(), "logcollection");
        LogConfiguration.create()
                .setAppkey("LOG_APP_KEY_PLACEHOLDER")
                .setAppSecret("LOG_APP_SECRET_PLACEHOLDER")
                .setLogCollectStrategy(new LogCollectStrategy(app, logDir.getAbsolutePath()))
                .setLogLoadStrategy(ALiYunLogLoadStrategy.Builder.create().setProjectSimpleName(app.getPackageName()).builder(app))
                .setLogWriteStrategy(new FileWriteStrategy(app))
                .init(app);
        final List<String> progress = new CopyOnWriteArrayList<>();
        LogLoader.getInstance().addProgressCallBack(new IProgressCallBack() {
            @Override
            public void start(String localPath) {
                progress.add("start");
            }

            @Override
            public void onProgress(long currentStep, long totalStep) {
            }

            @Override
            public void success(String remotePath, String localPath) {
                progress.add("success " + remotePath);
            }

            @Override
            public void error(ErrorInfo errorInfo) {
                progress.add("error " + errorInfo);
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LogView logView = new LogView(activity);
        activity.setContentView(logView);
        logView.loadData(LogViewBuilder.create().setUUID("uuid-1").setChannel("dalsaria")
                .setPackageName(app.getPackageName()).setTitle("Feedback").build());
        View button = logView.findViewById(R.id.tv_group_load);

        button.performClick();
        LogLoader.write("player opened file video.mkv");
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();

        long end = System.currentTimeMillis() + 15000;
        while (progress.stream().noneMatch(p -> p.startsWith("success") || p.startsWith("error")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p.startsWith("success")));
        assertEquals(1, LogStubServer.OBJECTS.size());
        Map.Entry<String, byte[]> object = LogStubServer.OBJECTS.entrySet().iterator().next();
        assertTrue(object.getKey(), object.getKey().startsWith("oslogs/" + app.getPackageName() + "/"));
        assertTrue(object.getKey(), object.getKey().contains("/uuid-1/"));
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(object.getValue()));
        assertNotNull(zip.getNextEntry());
        String text = new String(readAll(zip), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("player opened file video.mkv"));
        assertEquals(1, LogStubServer.RECORDS.size());
        assertEquals("uuid-1", LogStubServer.RECORDS.get(0).get("uuid"));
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
