/*
 * Wraps a Java-WebSocket server for the LAN side. It keeps open client connections in a
 * synchronized set, answers heartbeat text with the current time, and forwards connect, message
 * and close events to a LanServerListener. Errors of the server itself go back to the owning
 * LanSocketServer. That class either builds a new server on its next port or, once its port range
 * is used up, lets the listener report failure.
 */
package com.dalsaria.andes.net.lan.server;

import com.dalsaria.andes.net.lan.callback.LanServerListener;
import com.dalsaria.andes.thread.AndesThreadPool;
import com.dalsaria.andes.thread.SendMessageRunnable;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class LanInnerSocketServer extends WebSocketServer {

    private LanServerListener listener;
    private Set<WebSocket> webSocketSet;
    private LanSocketServer lanSocketServer;

    public void setOnRalrerixWebSocketServerListener(LanServerListener listener) {
        this.listener = listener;
    }

    public LanInnerSocketServer(InetSocketAddress address, LanSocketServer lanSocketServer) {
        super(address);
        this.setReuseAddr(true);
        this.setTcpNoDelay(true);
        this.webSocketSet = Collections.synchronizedSet(new HashSet<WebSocket>());
        this.lanSocketServer = lanSocketServer;

        // A timeout of 0 turns off the library's lost-connection check, so idle clients are not
        // dropped by it; liveness rests on the heartbeat text instead.
        this.setConnectionLostTimeout(0);
    }

    /**
     * 发送消息
     */
    public void sendMessage(WebSocket conn, String msg) {
        // Sending is handed to the LAN thread pool, so this returns before the frame is written.
        AndesThreadPool.get().LAN().execute(new SendMessageRunnable(conn,msg));
    }


    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {

        webSocketSet.add(conn);

        if (listener != null) {

            listener.onServerClientConnected(conn, handshake);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {

        if (listener != null) {
            listener.onServerClientClosed(conn, code, reason, remote);

        }
        webSocketSet.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {

        // A heartbeat is answered with the server's epoch milliseconds. Because nothing returns
        // here, the heartbeat is still passed on to the listener below.
        if (message.equals(lanSocketServer.getHeartSymbol())) {
            sendMessage(conn, System.currentTimeMillis() + "");
        }

        if (listener != null) {
            listener.onServerMessageReceived(conn, message);
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        super.onMessage(conn, message);
    }

    @Override
    public void onError(WebSocket conn, Exception e) {

        // A null conn is treated as a failure of the server itself, such as a failed bind. If
        // LanSocketServer has already used its last port, the failure is reported. Otherwise
        // connect() builds a fresh server on the next port.
        if (conn == null && this.lanSocketServer.isTryTimesFinished()) {
            if (listener != null) {
                listener.onServerCreatedFailed(e);
            }
        } else if (conn == null) {

            if (lanSocketServer != null) {
                lanSocketServer.connect();
            }
        }
        if (conn != null) {
            conn.close(0);
        }
    }


    @Override
    public void setConnectionLostTimeout(int connectionLostTimeout) {

        super.setConnectionLostTimeout(connectionLostTimeout);
    }

    @Override
    public void onStart() {
        // Runs once the server is listening; the reported IP is the device address it was bound
        // to.
        if (listener != null) {
            listener.onServerCreatedSuccess(getAddress().getAddress().getHostAddress(), getPort());
        }
    }
}
