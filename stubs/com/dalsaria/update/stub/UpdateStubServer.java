/*
 * Stand-in for the update server (update.primary.example and its fallback update.fallback.example):
 * a loopback HTTP server that answers /update/check with the update description of
 * data/update.json (Base64, as the updater's ResponseDecoder expects), serves the new APK file of
 * data/ (with Range) under /files/, and records /update/report and /update/error posts.
 * Host properties: videoposter.host.update, videoposter.host.update_fallback (host:port).
 */
package com.dalsaria.update.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateStubServer {

    private static final File DATA = new File("stubs/com/dalsaria/update/stub/data/update.json");
    private static final File APK = new File("stubs/com/dalsaria/update/stub/data/sampleapp-9.9.9.apk");

    private static HttpServer primary;
    private static HttpServer fallback;
    private static byte[] apk;
    /** keys of the description replaced by a run (e.g. update_mdl "1" for a forced update) */
    public static final Map<String, String> OVERRIDES = new ConcurrentHashMap<>();
    /** when true the primary host answers 503, so the updater must use the fallback host */
    public static volatile boolean primaryDown;
    /** every request line received: "HOST METHOD PATH?QUERY BODY" with HOST primary/fallback */
    public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    private UpdateStubServer() {
    }

    public static synchronized String start() throws IOException {
        if (primary == null) {
            apk = buildApk();
            primary = serve("primary");
            fallback = serve("fallback");
        }
        System.setProperty("videoposter.host.update", "127.0.0.1:" + primary.getAddress().getPort());
        System.setProperty("videoposter.host.update_fallback", "127.0.0.1:" + fallback.getAddress().getPort());
        return "http://127.0.0.1:" + primary.getAddress().getPort();
    }

    public static byte[] apkBytes() {
        return apk.clone();
    }

    private static HttpServer serve(final String name) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(name, exchange);
            } catch (Exception e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        });
        server.start();
        return server;
    }

    private static void handle(String name, HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        REQUESTS.add(name + " " + ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + body);
        if ("primary".equals(name) && primaryDown) {
            send(ex, 503, new byte[0], "text/plain");
            return;
        }
        String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort();
        if (path.equals("/update/check")) {
            String json = new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8)
                    .replace("{{base}}", base)
                    .replace("{{md5}}", md5(apk))
                    .replace("{{size}}", String.valueOf(apk.length))
                    .replace("{{sizeText}}", (apk.length / 1024) + "KB");
            for (Map.Entry<String, String> e : OVERRIDES.entrySet()) {
                json = json.replaceAll("\"" + e.getKey() + "\": \"[^\"]*\"", "\"" + e.getKey() + "\": \"" + e.getValue() + "\"");
            }
            send(ex, 200, Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8)), "text/plain");
        } else if (path.startsWith("/files/") && path.endsWith(".apk")) {
            sendRange(ex, apk, "application/vnd.android.package-archive");
        } else if (path.equals("/update/report") || path.equals("/update/error")) {
            send(ex, 200, "{\"code\":0}".getBytes(StandardCharsets.UTF_8), "application/json");
        } else {
            send(ex, 404, new byte[0], "text/plain");
        }
    }

    /** serves the bytes whole, or from the offset of a "Range: bytes=N-" header with 206 */
    static void sendRange(HttpExchange ex, byte[] data, String type) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring(6);
            from = Integer.parseInt(spec.substring(0, spec.indexOf('-')));
        }
        if (from >= data.length) {
            send(ex, 416, new byte[0], type);
            return;
        }
        byte[] part = java.util.Arrays.copyOfRange(data, from, data.length);
        if (from > 0) {
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        send(ex, from > 0 ? 206 : 200, part, type);
    }

    static void send(HttpExchange ex, int code, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(data);
            os.close();
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** the APK of the new version that the server offers, kept in data/ */
    private static byte[] buildApk() throws IOException {
        return Files.readAllBytes(APK.toPath());
    }
}
