/*
 * Keeps a WebSocket connection to a WAN server, with message types, ids and sn encoded through
 * DesHelper before sending. openConnect() connects or reconnects and starts two timer tasks: a
 * periodic PING while the socket is open and a periodic reconnect while it is closed. On open the
 * client sends JOIN with its fromId, toId and sn, so setWideNetConnectInfo() and addDeviceInfo()
 * must be called first. Incoming frames are parsed into WanMessage; frames carrying the client's
 * own encoded fromId are dropped, and only SEND frames reach the listener as raw text.
 */
package com.dalsaria.andes.net.wan.client;

import android.text.TextUtils;

import com.dalsaria.andes.bean.DeviceInfo;
import com.dalsaria.andes.net.wan.base.BaseWanClient;
import com.dalsaria.andes.net.wan.bean.WanMessage;
import com.dalsaria.andes.net.wan.bean.WanNetConnectInfo;
import com.dalsaria.andes.util.DesHelper;
import com.google.gson.Gson;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class WanClient extends BaseWanClient {

    public static final String TAG = "WanClient";
    //URL
    private final String url = "ws://wan.example/connect";
    private final String debugUrl = "ws://wan-test.example/connect";
    //网络连接消息标志
    private static final String CLIENT_TYPE_JOIN = "JOIN";
    private static final String CLIENT_TYPE_LEAVE = "LEAVE";
    private static final String CLIENT_TYPE_PING = "PING";
    private static final String CLIENT_TYPE_PONG = "PONG";
    private static final String CLIENT_TYPE_SEND = "SEND";
    private static final String CLIENT_TYPE_DEBUG = "DEBUG";

    /**
     * Used in seconds for the library's lost-connection check and as the base of both timer
     * periods: 40*500 ms gives a 20 s ping and 40*1500 ms a 60 s reconnect check.
     */
    private static final int CONNECT_TIMEOUT_SECONDS = 40;//链接超时时间

    //定时任务
    private TimerTask netConnectTask;
    private TimerTask heartBeatTask;
    private Timer heartBeatTimer;//任务计时器
    //消息加密参数
    private WanMessage wanMessage;
    //长链接连接对象
    private WebSocketClient webSocketClient;

    public WanClient() {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
        }
        // With a malformed URL the constructor stops here and leaves webSocketClient and
        // wanMessage null. openConnect() and sendMessage() then return without doing anything.
        if (uri == null) return;
        uri.getHost();//连接地址
        uri.getPath();
        wanMessage = new WanMessage();
        webSocketClient = new WebSocketClient(uri) {

            @Override
            public void onOpen(ServerHandshake handshakedata) {

                if (wanClientListener != null) {
                    wanClientListener.onServerConnected();
                }
                // JOIN is sent on every open, reconnects included, with whatever fromId, toId and
                // sn wanMessage holds at that moment.
                sendMessage(null, CLIENT_TYPE_JOIN, null);

            }

            @Override
            public void onMessage(String message) {
                try {
                    //接收到的消息为密文

                    WanMessage wideNetMessage = new Gson().fromJson(message, WanMessage.class);
                    // Frames whose fromId equals the encoded form of this client's own fromId are
                    // skipped, so messages sent under its own id never reach the listener.
                    if (!TextUtils.isEmpty(wideNetMessage.getFromId()) && wideNetMessage.getFromId().equals(DesHelper.getInstance().encode(wanMessage.getFromId())))
                        return;
                    // The type is compared in encoded form, and PONG and all other types are
                    // dropped. The listener gets the original JSON text, not the parsed object.
                    if (wanClientListener != null && getEncryptMessageType(CLIENT_TYPE_SEND).equals(wideNetMessage.getType())) {
                        wanClientListener.onClientMessageReceive(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        };

        webSocketClient.setConnectionLostTimeout(CONNECT_TIMEOUT_SECONDS);

    }

    public WanMessage getWanMessage() {
        return wanMessage;
    }

    /**
     * 添加设备信息
     */
    public void addDeviceInfo(DeviceInfo device) {
        if (!((device != null))) return;
        getWanMessage().setSn(device.getSn());

    }
    /**
     * 开启WebSocket
     */
    public void openConnect() {
        if (webSocketClient == null) return;
        // The library lets a client connect only once; a client that has been open, or is closing
        // or closed, has to use reconnect() instead.
        if (webSocketClient.isOpen() || webSocketClient.isClosing() || webSocketClient.isClosed()) {
            webSocketClient.reconnect();
        } else {
            webSocketClient.connect();
        }
        // Each call restarts the timers and cancels the previous tasks, so repeated calls don't
        // stack pings.
        startHeartBeat();
    }
    private void startHeartBeat() {
        if (heartBeatTimer == null) {
            heartBeatTimer = new Timer();
        }
        // a cancelled TimerTask cannot be scheduled again, so a fresh one is created each time
        if (heartBeatTask != null) {
            heartBeatTask.cancel();
        }
        heartBeatTask = new TimerTask() {
            @Override
            public void run() {
                if (webSocketClient.isOpen()) {
                    sendMessage(null, CLIENT_TYPE_PING, null);
                }
            }
        };
        // The first ping goes out 20 s after the call and then every 20 s; a ping is skipped while
        // the socket is not open.
        heartBeatTimer.schedule(heartBeatTask, CONNECT_TIMEOUT_SECONDS * 500, CONNECT_TIMEOUT_SECONDS * 500);

        if (netConnectTask != null) {
            netConnectTask.cancel();
        }
        netConnectTask = new TimerTask() {
            @Override
            public void run() {
                if (!webSocketClient.isOpen()) {
                    webSocketClient.reconnect();
                }
            }
        };
        // Every 60 s, starting 60 s after the call, a socket that is not open is reconnected; this
        // task and the ping run on the same Timer.
        heartBeatTimer.schedule(netConnectTask, CONNECT_TIMEOUT_SECONDS * 1500, CONNECT_TIMEOUT_SECONDS * 1500);
    }
    /**
     * Ids are stored raw here and encoded only when a message is built.
     */
    public void setWideNetConnectInfo(WanNetConnectInfo wanNetConnectInfo) {
        if (!((wanNetConnectInfo != null))) return;
        getWanMessage().setFromId(wanNetConnectInfo.getFromId());
        getWanMessage().setToId(wanNetConnectInfo.getToId());
    }

    /**发送消息**/
    public void sendMessageData(Object data,String msgKey) {
        sendMessage(data, CLIENT_TYPE_SEND, msgKey);
    }
     /**
     * 停止webSocket
     */
    public void disconnect() {
        // LEAVE has to go first: sendMessage writes only while the socket is open, so after
        // close() it would be dropped.
        sendMessage(null, CLIENT_TYPE_LEAVE, null);

        if (webSocketClient != null) {
            webSocketClient.close();
        }

        if (netConnectTask != null) {
            netConnectTask.cancel();
        }

        if (heartBeatTask != null) {
            heartBeatTask.cancel();
        }

        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            // A cancelled Timer cannot take new tasks, so the field is cleared and
            // startHeartBeat() creates a new Timer on the next openConnect().
            heartBeatTimer = null;
        }
    }

    private void sendMessage(Object data, String type, String msgKey) {
        if (webSocketClient == null || wanMessage == null) return;
        // Messages requested while the socket is not open are dropped, not queued.
        if (webSocketClient.isOpen()) {
            try {
                String message = formatSendingMessage(data, type, msgKey);
                webSocketClient.send(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 格式化发送消息
     *
     * @param data 消息内容
     * @param type 消息类型
     */
    private String formatSendingMessage(Object data, String type, String msgKey) throws Exception {
        switch (type) {
            case CLIENT_TYPE_JOIN:
                return formatJoinMessage();
            case CLIENT_TYPE_PING:
                return formatPingMessage();
            case CLIENT_TYPE_LEAVE:
                return formatLeaveMessage();
            case CLIENT_TYPE_SEND:
                return formatSendMessage(data, msgKey);
        }
        // DEBUG and PONG have no builder here and yield null.
        return null;
    }

    private String formatPingMessage() throws Exception {
        //ping message
        JSONObject pingObject = new JSONObject();
        pingObject.put("type", getEncryptMessageType(CLIENT_TYPE_PING));
        return pingObject.toString();
    }

    private String formatJoinMessage() throws Exception {
        //join message
        JSONObject joinObject = new JSONObject();
        // JOIN passes no msgKey, so its toId is always the encoded stored toId.
        addFromToInfo(joinObject, null);
        joinObject.put("type", getEncryptMessageType(CLIENT_TYPE_JOIN));
        return joinObject.toString();
    }

    /**
     * LEAVE, like PING, carries only the encoded type and no ids.
     */
    private String formatLeaveMessage() throws Exception {
        //leave message
        JSONObject leaveObject = new JSONObject();
        leaveObject.put("type", getEncryptMessageType(CLIENT_TYPE_LEAVE));
        return leaveObject.toString();
    }

    private String formatSendMessage(Object data, String msgKey) throws Exception {
        //send message
        JSONObject sendObject = new JSONObject();
        addFromToInfo(sendObject, msgKey);
        sendObject.put("type", getEncryptMessageType(CLIENT_TYPE_SEND));
        sendObject.put("data", data);
        // This overwrites the sn that addFromToInfo set with the same encoded string.
        sendObject.put("sn", DesHelper.getInstance().encode(getWanMessage().getSn()));
        return sendObject.toString();
    }

    private void addFromToInfo(JSONObject jsonObject, String msgKey) throws Exception {
        if (jsonObject == null) return;
        jsonObject.put("fromId", DesHelper.getInstance().encode(getWanMessage().getFromId()));
        // A non-empty msgKey is written as toId exactly as passed, without encoding; otherwise the
        // stored toId is encoded.
        if (!TextUtils.isEmpty(msgKey)) {
            jsonObject.put("toId", msgKey);
        } else {
            String toId = getWanMessage().getToId();
            jsonObject.put("toId", DesHelper.getInstance().encode(toId));
        }
        jsonObject.put("sn", DesHelper.getInstance().encode(getWanMessage().getSn()));

    }

    /**
     * Returns the encoded form of a known type, or null for any other string; the encoding runs on
     * every call and is not cached.
     */
    public String getEncryptMessageType(String type) throws Exception {
        switch (type) {
            case CLIENT_TYPE_PING:
                return DesHelper.getInstance().encode(CLIENT_TYPE_PING);
            case CLIENT_TYPE_PONG:
                return DesHelper.getInstance().encode(CLIENT_TYPE_PONG);
            case CLIENT_TYPE_JOIN:
                return DesHelper.getInstance().encode(CLIENT_TYPE_JOIN);
            case CLIENT_TYPE_LEAVE:
                return DesHelper.getInstance().encode(CLIENT_TYPE_LEAVE);
            case CLIENT_TYPE_SEND:
                return DesHelper.getInstance().encode(CLIENT_TYPE_SEND);
            case CLIENT_TYPE_DEBUG:
                return DesHelper.getInstance().encode(CLIENT_TYPE_DEBUG);
        }
        return null;
    }

    @Override
    public void setDebug(boolean isDebug) {
    }
}
