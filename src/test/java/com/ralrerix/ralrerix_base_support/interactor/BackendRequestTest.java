package com.ralrerix.ralrerix_base_support.interactor;

import android.app.Application;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.request.RequestHeaderInterceptor;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.response.OriginResponseEncryptInterceptor;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.XRequestCreator;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response.GlobalConfigResponse;
import com.sun.net.httpserver.HttpServer;
import com.wangjiegulu.dal.request.XHttpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A backend call as the provider makes it (XRequestCreator, the tree's header and origin-response
 * interceptors): the form parameters reach a loopback server, and its gzip'd JSON answer comes back
 * as the tree's response class with its code and data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendRequestTest {
    private HttpServer server;
    private final AtomicReference<String> seenBody = new AtomicReference<>();
    private final AtomicReference<String> seenEncoding = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/core/config", exchange -> {
            seenEncoding.set(exchange.getRequestHeaders().getFirst("Accept-Encoding"));
            seenBody.set(URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8"));
            byte[] json = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"registration_number\":\"No. 42\",\"timestamp\":1700000000}}"
                    .getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(json);
            }
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, zipped.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zipped.toByteArray());
            }
        });
        server.start();
        // the manager is process-wide: start from no interceptors whatever ran before
        XHttpManager.getInstance().getRequestParamsInterceptors().clear();
        XHttpManager.getInstance().setRequestSubmitParamsInterceptor(null);
        XHttpManager.getInstance().getRequestHeadInterceptors().clear();
        XHttpManager.getInstance()
                .addRequestHeadInterceptor(new RequestHeaderInterceptor())
                .setOriginResponseInterceptor(new OriginResponseEncryptInterceptor());
    }

    @After
    public void tearDown() {
        server.stop(0);
        XHttpManager.getInstance().getRequestHeadInterceptors().clear();
        XHttpManager.getInstance().setOriginResponseInterceptor(null);
    }

    @Test
    public void postedParametersReachTheServerAndTheAnswerIsParsed() {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/core/config";
        GlobalConfigResponse response = new XRequestCreator().createRequest(url)
                .post()
                .addParameter("uuid", "abc 1")
                .addParameter("vcode", 1543)
                .observable(GlobalConfigResponse.class)
                .blockingFirst();

        assertEquals(Integer.valueOf(0), response.getCode());
        assertEquals("No. 42", response.getData().getRegistration_number());
        assertEquals(1700000000L, response.getData().getTimestamp());
        assertEquals("gzip", seenEncoding.get());
        assertTrue(seenBody.get(), seenBody.get().contains("uuid=abc 1") && seenBody.get().contains("vcode=1543"));
    }

    @Test(expected = RuntimeException.class)
    public void aServerErrorFailsTheRequest() {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/core/missing";
        new XRequestCreator().createRequest(url).post().observable(GlobalConfigResponse.class).blockingFirst();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
