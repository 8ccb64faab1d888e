package com.dalsaria.ralrerix.videoposter.provider.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalsaria.ralrerix.videoposter.ui.main.videos.model.VideoMatchRequest;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.model.VideoMatchResponse;
import com.dalsaria.standin.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * The one HTTP path of the scraper and cloud requests: DES-encoded form parameters, the reply
 * parsed into the request's type on the main thread, errors, and downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    private String base;

    @Before
    public void setUp() {
        base = BackendStandIn.start();
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return value.get();
    }

    private static BackendStandIn.Received last(String path) {
        List<BackendStandIn.Received> all = BackendStandIn.received();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    @Test
    public void matchRequestSendsDesEncodedParametersAndGetsItsCandidates() throws Exception {
        VideoMatchRequest request = new VideoMatchRequest();
        request.setFileList(Collections.singletonList(new VideoMatchRequest.VideoMatchFile("Sintel.2010.mkv", "m1")));
        request.setNum(3);
        AtomicReference<VideoMatchResponse> reply = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();

        request.post(new HttpCallback<VideoMatchResponse>() {
            @Override
            public void onResponse(VideoMatchResponse response) {
                thread.set(Thread.currentThread());
                reply.set(response);
            }

            @Override
            public void onError(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        }, 10);

        VideoMatchResponse response = await(reply::get);
        assertNotNull(response);
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        assertEquals(0, response.code);
        assertEquals("Sintel", response.data.get(0).match.get(0).title);
        Map<String, String> raw = last("/v1/AiScraper/match").raw;
        Map<String, String> sent = last("/v1/AiScraper/match").params;
        assertNotEquals("3", raw.get("num"));
        assertEquals("3", sent.get("num"));
        assertTrue(sent.get("params").contains("Sintel.2010.mkv"));
    }

    @Test
    public void anHttpErrorReachesOnError() throws Exception {
        HttpRequest<VideoMatchResponse> missing = new HttpRequest<VideoMatchResponse>() {
            @Override
            public String getUrl() {
                return base + "/v1/no/such/endpoint";
            }

            @Override
            public Map<String, String> getParams() {
                return null;
            }

            @Override
            public Map<String, String> getHeaders() {
                return null;
            }
        };
        AtomicReference<Throwable> error = new AtomicReference<>();

        missing.get(new HttpCallback<VideoMatchResponse>() {
            @Override
            public void onResponse(VideoMatchResponse response) {
                throw new AssertionError("no reply expected");
            }

            @Override
            public void onError(Throwable throwable) {
                error.set(throwable);
            }
        });

        assertTrue(await(error::get).getMessage().contains("404"));
    }

    @Test
    public void downloadWritesTheFileAndReportsIt() throws Exception {
        File target = new File(Files.createTempDirectory("dl").toFile(), "sub/Sintel.srt");
        AtomicReference<File> done = new AtomicReference<>();

        HttpClient.download(base + "/files/subtitles/Sintel.2010.en.srt", target.getPath(), new HttpClient.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                done.set(file);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(File file, Exception e) {
                throw new AssertionError(e);
            }
        });

        assertEquals(target, await(done::get));
        assertTrue(new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8).contains("gatekeepers"));
    }
}
