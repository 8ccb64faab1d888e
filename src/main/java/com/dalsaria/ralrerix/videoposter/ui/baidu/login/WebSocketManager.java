/*
 * Opens a WebSocket to a host read from a system property, announces this device with a JOIN
 * message, keeps the link alive with a PING every 3 seconds, and waits for a message addressed to
 * this device that carries user data to save. The shared singleton holds one client, a connected
 * flag and the encoded sender id. requestConnectMobileWithSocket must run first; after that, the
 * client's callbacks drive everything and report login success or closure through the registered
 * listener. requestCancelMobileConnect closes the current client, which ends the heartbeat and
 * clears the flag.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.login;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.DesHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.ProviderApplicationInfo;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login.BaiduUserHelper;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class WebSocketManager  {

    /**
     * Created eagerly behind a private constructor, so every caller shares the same client, flag,
     * sender id and listener.
     */
    private static final WebSocketManager ourInstance = new WebSocketManager();
    private WebSocketClient webSocketClient;
    public OnWebSocketListener onWebSocketListener;

    /**
     * Both callbacks are invoked from the WebSocket client's callback thread, not the main thread,
     * so implementations must switch threads before touching views.
     */
    interface OnWebSocketListener {
        // 子线程里-连接闭合
        void requestConnectClosedInSubThread();

        // 登录成功
        void requestConnectLoginSuccess();
    }

    private WebSocketManager() {
    }

    public static WebSocketManager getInstance() {
        return ourInstance;
    }

    /**
     * Set true in onOpen and false in onClose or onError; it is the only check that stops a second
     * connection from being opened.
     */
    private boolean isConnect;
    /**
     * Encoded id sent as fromId in the JOIN message; onMessage compares each incoming toId against
     * it to pick out replies meant for this device.
     */
    private String fromId;

    public void requestConnectMobileWithSocket() {
        // Returns without building a new client while a connection is marked open.
        if (isConnect) {
            return;
        }
        try {
            // Each connection attempt gets its own single thread, used only for the heartbeat loop
            // started in onOpen.
            final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
            URI uri = new URI(System.getProperty("videoposter.host.baidusocket", "ws://socket.example/connect"));
            webSocketClient = new WebSocketClient(uri) {
                @Override
                public void onOpen(ServerHandshake serverHandShake) {
                    Thread.currentThread();
                    isConnect = true;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Both ids come from the same device id with different prefixes. They are
                        // encoded with the same key as the message type, so the server only ever
                        // receives encoded values.
                        fromId = getEncodeString("device" + getDeviceId());
                        String toId = getEncodeString("control" + getDeviceId());
                        jsonObject.put("fromId", fromId);
                        jsonObject.put("toId", toId);
                        jsonObject.put("type", getEncodeString("JOIN"));
                        String message = jsonObject.toString();
                        webSocketClient.send(message);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 心跳：每 3 秒发送一次 PING，连接断开后退出
                    sendExecutor.execute(() -> {
                        try {
                            while (true) {
                                Thread.sleep(3000L);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", getEncodeString("PING"));
                                String message = jsonObject.toString();
                                if (isOpen()) {
                                    send(message);
                                } else {
                                    break;
                                }
                            }
                            // 关闭连接
                            close();
                        } catch (Exception e) {
                            // An interrupted sleep or an encoding failure lands here and ends the
                            // heartbeat without calling close().
                            e.printStackTrace();
                        }
                    });
                    // shutdown only refuses new tasks; the heartbeat task already submitted keeps
                    // running, and the thread ends once its loop exits.
                    sendExecutor.shutdown();
                }

                @Override
                public void onMessage(String message) {
                    try {
                        JSONObject messageJSON = new JSONObject(message);
                        String toId = messageJSON.optString("toId");
                        // Messages addressed elsewhere are ignored. For a matching message, the
                        // data object is parsed and saved before the listener is told of success,
                        // so the save has finished by the time it is notified.
                        if (toId.equals(fromId)) {
                            JSONObject dataJSONObject = messageJSON.optJSONObject("data");
                            BaiduUserHelper.getInstance().parseBaiduUserInfoAndSave(dataJSONObject);
                            if (onWebSocketListener != null) {
                                onWebSocketListener.requestConnectLoginSuccess();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Clearing the flag lets a later requestConnectMobileWithSocket call build a
                    // fresh client.
                    isConnect = false;
                    if (onWebSocketListener != null) {
                        onWebSocketListener.requestConnectClosedInSubThread();
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    isConnect = false;
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                }
            };
            // Java-WebSocket takes this value in seconds; it sets how long the library waits for a
            // pong before it treats the connection as lost.
            webSocketClient.setConnectionLostTimeout(600);
            if (webSocketClient.isOpen()) {
                webSocketClient.reconnect();
            } else {
                // connect() returns at once; the callbacks above run later on the client's own
                // thread.
                webSocketClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭WebSocket连接
     */

    public void requestCancelMobileConnect() {
        // Closing fires onClose, which clears isConnect and notifies the listener; the heartbeat
        // then sees isOpen() return false on its next tick and stops.
        if (webSocketClient != null) {
            webSocketClient.close();
        }
    }

    /**
     * 加密
     */
    private String getEncodeString(String text) throws Exception {
        // The key comes from a system property with a fallback. Any exception from the encoder
        // propagates to the caller, and each call site catches and prints it.
        return DesHelper.getInstance().encode(text, System.getProperty("videoposter.baidu.des_key", "DES_KEY_PLACEHOLDER"));
    }

    private String getDeviceId() {
        return ProviderApplicationInfo.getInstance().getDeviceId();
    }

    public OnWebSocketListener getOnWebSocketListener() {
        return onWebSocketListener;
    }

    public void setOnWebSocketListener(OnWebSocketListener onWebSocketListener) {
        this.onWebSocketListener = onWebSocketListener;
    }
}
