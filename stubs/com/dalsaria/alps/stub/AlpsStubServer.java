/*
 * Stand-in for the alps analytics server (its upload domain and stand-by domain): two loopback
 * HTTP servers that answer index/getconfig with the upload settings of data/getconfig.json and
 * take index/statistics posts, checking the request's DES fields and sign and keeping the
 * uploaded events. Host properties: videoposter.host.alps, videoposter.host.alps_standby
 * (host:port).
 */
package com.dalsaria.alps.stub;

import com.dalsaria.alps.util.DesHelper;
import com.dalsaria.alps.util.SignUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class AlpsStubServer {

    private static final File CONFIG = new File("stubs/com/dalsaria/alps/stub/data/getconfig.json");

    private static HttpServer primary;
    private static HttpServer standby;
    /** when true the primary domain answers 503 */
    public static volatile boolean primaryDown;
    /** each uploaded event: "HOST ACTION CONTENT" with HOST primary/standby */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    /** each statistics post: "HOST NUMBER_OF_EVENTS" */
    public static final List<String> POSTS = Collections.synchronizedList(new ArrayList<String>());

    private AlpsStubServer() {
    }

    public static synchronized String start() throws IOException {
        if (primary == null) {
            primary = serve("primary");
            standby = serve("standby");
        }
        System.setProperty("videoposter.host.alps", "127.0.0.1:" + primary.getAddress().getPort());
        System.setProperty("videoposter.host.alps_standby", "127.0.0.1:" + standby.getAddress().getPort());
        return "http://127.0.0.1:" + primary.getAddress().getPort() + "/";
    }

    private static HttpServer serve(final String name) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            try {
                handle(name, ex);
            } catch (Exception e) {
                send(ex, 500, "{\"code\":-1,\"msg\":\"" + e + "\"}");
            }
        });
        server.start();
        return server;
    }

    private static void handle(String name, HttpExchange ex) throws Exception {
        if ("primary".equals(name) && primaryDown) {
            send(ex, 503, "");
            return;
        }
        String path = ex.getRequestURI().getPath();
        if (path.equals("/index/getconfig")) {
            send(ex, 200, new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8));
        } else if (path.equals("/index/statistics") && "POST".equals(ex.getRequestMethod())) {
            Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            String vname = des(form.get("vname"));
            String times = des(form.get("times"));
            String randstr = des(form.get("randstr"));
            if (!SignUtil.getSign(vname, times, randstr).equals(form.get("sign"))) {
                send(ex, 200, "{\"code\":-2,\"msg\":\"bad sign\"}");
                return;
            }
            JsonArray data = JsonParser.parseString(form.get("data")).getAsJsonArray();
            POSTS.add(name + " " + data.size());
            for (JsonElement e : data) {
                JsonObject o = e.getAsJsonObject();
                EVENTS.add(name + " " + o.get("action").getAsString() + " "
                        + URLDecoder.decode(o.get("content").getAsString(), "UTF-8"));
            }
            send(ex, 200, "{\"code\":0,\"msg\":\"ok\"}");
        } else {
            send(ex, 404, "");
        }
    }

    /** the DES field as sent by the SDK (Base64 of DES/ECB/PKCS5 with the SDK key), decrypted */
    private static String des(String value) throws Exception {
        if (value == null) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DesHelper.DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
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

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
        ex.close();
    }
}
