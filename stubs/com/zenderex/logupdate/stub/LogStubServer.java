/*
 * Stand-in for the log server (api.logserver.example: v1/log_oss_config hands out STS keys for
 * the log bucket, v1/log_oss_record takes the address of an uploaded log, both signed with the
 * app's key and secret) and for the Aliyun OSS endpoint that the logs are PUT to (/object). The app keys, bucket and keys live in data/log_server.json. Host properties:
 * videoposter.host.log (base URL of the log server) and videoposter.host.oss (the OSS endpoint
 * that log_oss_config hands out).
 */
package com.zenderex.logupdate.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LogStubServer {

    private static final File DATA = new File("stubs/com/zenderex/logupdate/stub/data/log_server.json");

    private static HttpServer server;
    /** the objects PUT to the OSS endpoint, by object key */
    public static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    /** each log_oss_record call: its parameters */
    public static final List<Map<String, String>> RECORDS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private LogStubServer() {
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ex -> {
                try {
                    handle(ex);
                } catch (Exception e) {
                    send(ex, 500, "{\"code\":\"500\",\"msg\":\"" + e + "\"}", "application/json");
                }
            });
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("videoposter.host.log", base);
        // a host name, not an IP: the OSS SDK wants a Host header set by hand for IP endpoints;
        // "localhost" is the loopback address (the PUT then comes without the bucket in the path)
        System.setProperty("videoposter.host.oss", "http://localhost:" + server.getAddress().getPort());
        return base;
    }

    private static void handle(HttpExchange ex) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if (path.equals("/v1/log_oss_config")) {
            String secret = secretOf(data, q.get("appkey"));
            if (secret == null || !md5("appkey=" + q.get("appkey") + "&appsecret=" + secret + "&nonce_string=" + q.get("nonce_string")).equals(q.get("sign"))) {
                send(ex, 200, "{\"code\":\"401\",\"msg\":\"bad sign\"}", "application/json");
                return;
            }
            String endpoint = System.getProperty("videoposter.host.oss");
            JsonObject d = new JsonObject();
            d.addProperty("SecurityToken", data.get("securityToken").getAsString());
            d.addProperty("AccessKeyId", data.get("accessKeyId").getAsString());
            d.addProperty("AccessKeySecret", data.get("accessKeySecret").getAsString());
            d.addProperty("Expiration", data.get("expiration").getAsString());
            d.addProperty("Endpoint", endpoint);
            d.addProperty("BucketName", data.get("bucket").getAsString());
            d.addProperty("Domain", endpoint + "/" + data.get("bucket").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "0");
            answer.addProperty("msg", "ok");
            answer.add("data", d);
            send(ex, 200, answer.toString(), "application/json");
        } else if (path.equals("/v1/log_oss_record")) {
            String secret = secretOf(data, q.get("appkey"));
            String signed = "appkey=" + q.get("appkey") + "&appsecret=" + secret + "&date=" + q.get("date")
                    + "&nonce_string=" + q.get("nonce_string") + "&package_name=" + q.get("package_name")
                    + "&path=" + q.get("path") + "&uuid=" + q.get("uuid");
            if (secret == null || !md5(signed).equals(q.get("sign"))) {
                send(ex, 200, "{\"code\":\"401\",\"msg\":\"bad sign\"}", "application/json");
                return;
            }
            RECORDS.add(q);
            System.out.println("log stand-in: log_oss_record " + q);
            send(ex, 200, "{\"code\":\"0\",\"msg\":\"ok\"}", "application/json");
        } else if ("PUT".equals(ex.getRequestMethod())) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("OSS " + data.get("accessKeyId").getAsString() + ":")) {
                send(ex, 403, "<Error><Code>AccessDenied</Code></Error>", "application/xml");
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            OBJECTS.put(path.substring(1), body);
            System.out.println("log stand-in: object " + path.substring(1) + " (" + body.length + " bytes)");
            ex.getResponseHeaders().add("ETag", "\"" + md5Bytes(body).toUpperCase() + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
            send(ex, 200, "", "application/xml");
        } else {
            send(ex, 404, "", "text/plain");
        }
    }

    private static String secretOf(JsonObject data, String appkey) {
        JsonObject apps = data.getAsJsonObject("apps");
        return appkey != null && apps.has(appkey) ? apps.get(appkey).getAsString() : null;
    }

    /** the query as sent by the app: key=value pairs, values kept as they arrive (not decoded) */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    static String md5(String s) throws Exception {
        return md5Bytes(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Bytes(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
        ex.close();
    }
}
