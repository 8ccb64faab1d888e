package com.dalsaria.ralrerix.videoposter.service;

import android.app.Application;
import android.content.Intent;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.ApplicationConfiguration;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileStructure;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.RxFastFileEvent;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The media-stream page's upload server: WebService started as ServerOperateManager starts it,
 * reached over loopback HTTP the way a phone's browser posts the page's forms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebServiceTest {

    private final StringBuilder events = new StringBuilder();
    private int port;
    private String uploaded;
    private RxBusSubscription<RxFastFileEvent> subscription;
    private ServiceController<WebService> service;

    @Before
    public void setUp() {
        ProviderApplication.getInstance().setApplicationConfiguration(new ApplicationConfiguration()
                .setApplication(RuntimeEnvironment.getApplication()).setVersionCode(1).setVersionName("1")).initialize();
        subscription = ServerOperateManager.listenFileUpload(new ServerOperateManager.OnWebServerListener() {
            @Override
            public void onError(int error) {
            }

            @Override
            public void onStartServer(String ip, int p) {
                port = p;
            }

            @Override
            public void portIsOccupied() {
                events.append("occupied;");
            }

            @Override
            public void successfulFileUpload(String filePath) {
                uploaded = filePath;
            }
        });
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        ServerOperateManager.unregister(subscription);
    }

    private void startService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebService.class)
                .setAction(WebService.ACTION_START_WEB_SERVICE);
        service = Robolectric.buildService(WebService.class, intent).create().startCommand(0, 1);
    }

    private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private HttpURLConnection post(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        return c;
    }

    @Test
    public void phoneUploadIsStoredAndReported() throws Exception {
        startService();
        await(() -> port != 0);
        assertTrue(port >= 5600 && port <= 5609);

        HttpURLConnection page = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/?request_app_file=1").openConnection();
        assertTrue(read(page.getInputStream()).contains("action=\"/magnet\""));

        // the page's form: the file name part first, then the file
        byte[] video = new byte[70000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31);
        }
        String boundary = "----PhoneBoundary7MA4YWxk";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"fileName\"\r\n\r\nmy%20clip.mp4\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"my clip.mp4\"\r\n"
                + "Content-Type: video/mp4\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(video);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = post("/files", "multipart/form-data; boundary=" + boundary, body.toByteArray());
        assertEquals(200, c.getResponseCode());

        await(() -> uploaded != null);
        File stored = new File(ProviderApplication.getInstance().providerApplicationComponent.providerFileAccessor()
                .getDir(FileStructure.FAST_FILE), "my clip.mp4");
        assertEquals(stored.getAbsolutePath(), uploaded);
        assertArrayEquals(video, Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void magnetLinkIsHandedToThePage() throws Exception {
        startService();
        await(() -> port != 0);
        String magnet = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567";
        HttpURLConnection c = post("/magnet", "application/x-www-form-urlencoded",
                ("url=" + java.net.URLEncoder.encode(magnet, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        await(() -> uploaded != null);
        assertEquals(magnet, uploaded);
    }

    @Test
    public void busyPortIsSkippedForTheNextOne() throws Exception {
        int first = 5600;
        while (first < 5609) {
            try (ServerSocket probe = new ServerSocket(first)) {
                break;
            } catch (Exception e) {
                first++;
            }
        }
        try (ServerSocket busy = new ServerSocket(first)) {
            startService();
            await(() -> port != 0);
            assertNotNull(busy);
            assertTrue(events.toString().contains("occupied;"));
            assertTrue(port > first && port <= 5609);
        }
    }

    @Test
    public void anUploadWithoutItsNameIsAnswered() throws Exception {
        startService();
        await(() -> port != 0);
        String boundary = "----PhoneBoundary7MA4YWxk";
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/files").openConnection();
        c.setReadTimeout(5000);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"clip.mp4\"\r\n"
                    + "Content-Type: video/mp4\r\n\r\nabc\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(500, c.getResponseCode());
    }
}
