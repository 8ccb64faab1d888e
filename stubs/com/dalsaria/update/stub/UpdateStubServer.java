/*
 * Stand-in for the update server (update.primary.example and its fallback update.fallback.example):
 * a loopback HTTP server that answers /update/check with the description of the latest release
 * (Base64, as the updater's ResponseDecoder expects), serves the release's APK file of data/ (with
 * Range) under /files/ (/moved/NAME redirects to /files/NAME; /chunked/NAME sends it without a
 * length), and records /update/report and /update/error posts.
 * The latest release is described by the file that the setting videoposter.update.release names
 * (read on each check; default data/release-1.0.json, the installed version, so no update is
 * on offer); data/release-9.9.9.json describes a newer one. Its "code" is the release's version code:
 * the answer's "update" is "1" only when that is above the vcode that the check sends.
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

public final class UpdateStubServer {

    static final File DATA_DIR = new File("stubs/com/dalsaria/update/stub/data");
    /** the setting that names the description file of the latest release */
    public static final String RELEASE = "videoposter.update.release";
    private static final File APK = new File(DATA_DIR, "sampleapp-9.9.9.apk");

    private static HttpServer primary;
    private static HttpServer fallback;
    private static byte[] apk;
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

    /** the description file of a release kept in data/ (e.g. "release-9.9.9.json") */
    public static File release(String name) {
        return new File(DATA_DIR, name);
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
            File release = new File(System.getProperty(RELEASE, new File(DATA_DIR, "release-1.0.json").getPath()));
            String json = new String(Files.readAllBytes(release.toPath()), StandardCharsets.UTF_8)
                    .replace("{{base}}", base)
                    .replace("{{md5}}", md5(apk))
                    .replace("{{size}}", String.valueOf(apk.length))
                    .replace("{{sizeText}}", (apk.length / 1024) + "KB");
            java.util.regex.Matcher code = java.util.regex.Pattern.compile("\"code\"\\s*:\\s*\"(\\d+)\"").matcher(json);
            long vcode = Long.parseLong(queryValue(query, "vcode", "0"));
            boolean newer = code.find() && Long.parseLong(code.group(1)) > vcode;
            json = json.replaceFirst("\"update\"\\s*:\\s*\"[^\"]*\"", "\"update\": \"" + (newer ? "1" : "0") + "\"");
            send(ex, 200, Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8)), "text/plain");
        } else if (path.startsWith("/files/") && path.endsWith(".apk")) {
            sendRange(ex, apk, "application/vnd.android.package-archive");
        } else if (path.startsWith("/chunked/") && path.endsWith(".apk")) {
            // the APK without a length (a chunked answer)
            ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(apk);
            }
        } else if (path.startsWith("/moved/")) {
            ex.getResponseHeaders().add("Location", base + "/files/" + path.substring(7));
            send(ex, 302, "moved".getBytes(StandardCharsets.UTF_8), "text/html");
        } else if (path.equals("/update/report") || path.equals("/update/error")) {
            send(ex, 200, "{\"code\":0}".getBytes(StandardCharsets.UTF_8), "application/json");
        } else {
            send(ex, 404, new byte[0], "text/plain");
        }
    }

    static String queryValue(String query, String key, String otherwise) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(key)) {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return otherwise;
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
