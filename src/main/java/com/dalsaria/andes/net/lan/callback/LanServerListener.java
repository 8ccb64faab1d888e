/*
 * Callbacks for a LAN WebSocket server: the result of creating it, with its bound IP and port,
 * plus each client's connect, message and close events.
 */
package com.dalsaria.andes.net.lan.callback;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

public interface LanServerListener {
    void onServerCreatedSuccess(String ip, int port);

    void onServerCreatedFailed(Exception e);

    void onServerMessageReceived(WebSocket conn, String message);

    void onServerClientClosed(WebSocket conn, int code, String reason, boolean remote);

    void onServerClientConnected(WebSocket conn, ClientHandshake handshake);
}
