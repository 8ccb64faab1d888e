package com.dalsaria.standin.scraperws;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the scraping websocket server of the app's backend (config "ws": wsUrl, wsHttpUrl,
 * wsAppKey, wsAppSecret), on loopback. A client connects to the ws address with appKey, timestamp
 * and sign = md5(appKey + appSecret + timestamp) (key and secret from the backend stand-in's
 * config.json); a wrong sign is refused at the handshake, a right one gets {"type":"wsid","data":id}. The HTTP side
 * (wsHttpUrl) is how the backend pushes later results to a connection:
 * POST/GET {wsHttpUrl}push?wsid=..&type=match|eof&data=.. sends {"type":..,"data":..} to it
 * (type eof then closes it). start() sets videoposter.host.scraperws and
 * videoposter.host.scraperws.http.
 */
public final class ScraperWsStandIn {

    public static final String PROP_WS = "videoposter.host.scraperws";
    public static final String PROP_HTTP = "videoposter.host.scraperws.http";

    private static final Map<String, WebSocket> CONNECTIONS = new ConcurrentHashMap<>();
    private static WebSocketServer wsServer;
    private static HttpServer httpServer;
    private static String wsUrl;

    private ScraperWsStandIn() {
    }

    public static synchronized String start() {
        if (wsServer == null) {
            final CountDownLatch started = new CountDownLatch(1);
            WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
                @Override
                public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
                                                                                   ClientHandshake request) throws InvalidDataException {
                    Map<String, String> q = query(URI.create(request.getResourceDescriptor()).getRawQuery());
                    String[] keys = appKeys();
                    String expected = md5(keys[0] + keys[1] + q.get("timestamp"));
                    if (!keys[0].equals(q.get("appKey")) || !expected.equals(q.get("sign"))) {
                        throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "bad sign");
                    }
                    return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
                }

                @Override
                public void onOpen(WebSocket conn, ClientHandshake handshake) {
                    String id = UUID.randomUUID().toString();
                    conn.setAttachment(id);
                    CONNECTIONS.put(id, conn);
                    conn.send(message("wsid", id));
                }

                @Override
                public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                    Object id = conn.getAttachment();
                    if (id != null) {
                        CONNECTIONS.remove(id);
                    }
                }

                @Override
                public void onMessage(WebSocket conn, String message) {
                }

                @Override
                public void onError(WebSocket conn, Exception ex) {
                }

                @Override
                public void onStart() {
                    started.countDown();
                }
            };
            server.setReuseAddr(true);
            server.start();
            try {
                started.await(10, TimeUnit.SECONDS);
                httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (InterruptedException | IOException e) {
                throw new IllegalStateException("scraper ws stand-in", e);
            }
            httpServer.createContext("/push", exchange -> {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                q.putAll(query(body));
                boolean sent = push(q.get("wsid"), q.get("type"), q.get("data"));
                byte[] out = ("{\"code\":" + (sent ? 0 : 404) + "}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            });
            httpServer.start();
            wsServer = server;
            wsUrl = "ws://127.0.0.1:" + server.getPort();
        }
        System.setProperty(PROP_WS, wsUrl);
        System.setProperty(PROP_HTTP, "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/");
        return wsUrl;
    }

    /** Sends {"type":type,"data":data} to the open connection wsid; eof then closes it. */
    public static boolean push(String wsid, String type, String data) {
        WebSocket conn = wsid == null ? null : CONNECTIONS.get(wsid);
        if (conn == null || type == null || !conn.isOpen()) {
            return false;
        }
        conn.send(message(type, data == null ? "" : data));
        if ("eof".equals(type)) {
            conn.close();
        }
        return true;
    }

    private static String message(String type, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("data", data);
        return o.toString();
    }

    /** wsAppKey and wsAppSecret of the backend stand-in's config.json. */
    private static String[] appKeys() {
        String rel = "stubs/com/dalsaria/standin/backend/data/config.json";
        File f = new File(System.getProperty("user.dir"), rel);
        try {
            JsonObject ws = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("ws");
            return new String[]{ws.get("wsAppKey").getAsString(), ws.get("wsAppSecret").getAsString()};
        } catch (Exception e) {
            return new String[]{"", "\u0000"};
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (IOException ignored) {
            }
        }
        return map;
    }

    private static byte[] readAll(java.io.InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
