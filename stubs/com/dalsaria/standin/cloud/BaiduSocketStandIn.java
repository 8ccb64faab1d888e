// Stand-in for the Baidu sign-in socket server that hands the TV the token once the user has signed
// in on the login page: a WebSocket server on loopback. The TV joins with
// {fromId, toId, type: JOIN} and sends {type: PING} every 3 s, each value DES-encrypted with the
// shared key (videoposter.baidu.des_key, which start() sets); after the first PING the "phone" has
// signed in and the server sends {toId: the TV's fromId, data: the Baidu user with its tokens}.
// The user comes from the backend stand-in's data file (baidu_user.json), whose tokens the
// backend's /v1/baidu/* endpoints accept.
package com.dalsaria.standin.cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BaiduSocketStandIn {

    /** The host setting of WebSocketManager's socket URL. */
    public static final String PROP_HOST = "videoposter.host.baidusocket";
    /** The DES key that the TV and this server share (8 bytes, used as key and IV). */
    public static final String PROP_KEY = "videoposter.baidu.des_key";
    private static final String KEY = "bdsocket";

    private static WebSocketServer server;
    private static String url;

    /** The decrypted messages received, "type fromId-plain". */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    private BaiduSocketStandIn() {
    }

    public static synchronized String start() {
        if (server == null) {
            final CountDownLatch started = new CountDownLatch(1);
            WebSocketServer s = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
                @Override
                public void onOpen(WebSocket conn, ClientHandshake handshake) {
                }

                @Override
                public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                }

                @Override
                public void onMessage(WebSocket conn, String message) {
                    try {
                        JsonObject in = JsonParser.parseString(message).getAsJsonObject();
                        String type = des(false, in.get("type").getAsString());
                        if ("JOIN".equals(type)) {
                            String from = in.get("fromId").getAsString();
                            RECEIVED.add(type + " " + des(false, from));
                            conn.setAttachment(from);
                        } else if ("PING".equals(type)) {
                            RECEIVED.add(type);
                            Object from = conn.getAttachment();
                            if (from != null) {
                                // the user has signed in on the page: the token goes to the TV once
                                conn.setAttachment(null);
                                JsonObject out = new JsonObject();
                                out.addProperty("fromId", des(true, "control"));
                                out.addProperty("toId", (String) from);
                                out.add("data", user());
                                conn.send(out.toString());
                            }
                        }
                    } catch (Exception e) {
                        RECEIVED.add("bad message " + e);
                    }
                }

                @Override
                public void onError(WebSocket conn, Exception ex) {
                }

                @Override
                public void onStart() {
                    started.countDown();
                }
            };
            s.setReuseAddr(true);
            s.start();
            try {
                started.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException("baidu socket stand-in", e);
            }
            server = s;
            url = "ws://127.0.0.1:" + s.getPort() + "/connect";
        }
        System.setProperty(PROP_HOST, url);
        System.setProperty(PROP_KEY, KEY);
        return url;
    }

    public static synchronized void reset() {
        System.clearProperty(PROP_HOST);
        System.clearProperty(PROP_KEY);
        RECEIVED.clear();
    }

    /** The Baidu user of the backend stand-in's data, its avatar on that backend. */
    private static JsonObject user() throws IOException {
        String rel = "stubs/com/dalsaria/standin/backend/data/baidu_user.json";
        File file = new File(System.getProperty("user.dir"), rel);
        String text = new String(Files.readAllBytes((file.isFile() ? file : new File(rel)).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("${base}", System.getProperty("videoposter.host.api", ""))).getAsJsonObject();
    }

    /** DES/CBC/PKCS5 with the key as IV, Base64 without wrapping: as the TV's DesUtil does. */
    private static String des(boolean encrypt, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(KEY.getBytes(StandardCharsets.UTF_8)));
        if (encrypt) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
