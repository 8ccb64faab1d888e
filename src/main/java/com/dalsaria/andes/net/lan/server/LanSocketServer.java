/*
 * Starts a LAN WebSocket server on the first port that binds within a fixed range. start() checks
 * the heartbeat symbol and calls connect(), which binds an inner server to the device IP and the
 * current startPort. When that bind fails, the inner server's error callback calls connect()
 * again. Ports are therefore tried one at a time until isTryTimesFinished().
 */
package com.dalsaria.andes.net.lan.server;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.andes.net.lan.callback.LanServerListener;
import com.dalsaria.andes.util.SocketUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.WebSocket;

public class LanSocketServer {

    private Context context;

    /**
     * startPort is the next port to try and moves up on every attempt, so after a full run it ends
     * at 6703.
     */
    private int startPort = 6689;
    private int endPort = 6702;

    private LanInnerSocketServer lanInnerSocketServer;
    private String heartSymbol;

    private LanServerListener listener;

    /**
     * Ports skipped while advancing; start() adds 6697, so 13 of the ports in 6689..6702 get
     * tried.
     */
    private List<Integer> portFilterList = new ArrayList<>();

    public LanSocketServer setOnLanServerListener(LanServerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 指定context
     */
    public void start(Context context) {
        // A second start() while a server exists is ignored; close() clears the server so start()
        // can run again.
        if (lanInnerSocketServer != null) return;

        // The symbol has to be set first because the inner server compares every text message
        // against it.
        if (TextUtils.isEmpty(heartSymbol))
            throw new RuntimeException("you must set the heartSymbol first");
        this.context = context;
        initPortFilterList();
        connect();
    }

    private void initPortFilterList() {
        portFilterList.add(6697);
    }

    void connect() {
        // Retries re-enter here from the inner server's error callback, not only from start(), so
        // the port step and server swap are kept together under a lock.
        synchronized (this) {
            InetSocketAddress inetSocketAddress;
            try {
                inetSocketAddress = new InetSocketAddress(SocketUtil.getDeviceIP(context), startPort);
                lanInnerSocketServer = new LanInnerSocketServer(inetSocketAddress, this);
                lanInnerSocketServer.setOnRalrerixWebSocketServerListener(listener);

                //server serverSocket port+1
                do {

                    // Moves past the port just used before the server starts. For example, after
                    // 6696 it reaches 6697, finds it filtered, and stops at 6698, so a failed bind
                    // retries on 6698.
                    startPort++;
                } while (portFilterList.contains(startPort));
                lanInnerSocketServer.start();

            } catch (Exception e) {

                // Exceptions raised while building the server go straight to the listener and lead
                // to no retry.
                if (listener != null) {
                    listener.onServerCreatedFailed(e);
                }

            }
        }

    }

    boolean isTryTimesFinished() {
        // True once the last port, 6702, has been used, that is when startPort has reached 6703.
        return startPort > endPort;
    }

    public LanSocketServer setHeartSymbol(String heartSymbol) {
        this.heartSymbol = heartSymbol;
        return this;
    }

    public String getHeartSymbol() {
        return heartSymbol;
    }

    public void close() {
        if (lanInnerSocketServer != null) {
            try {
                lanInnerSocketServer.stop();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            lanInnerSocketServer = null;
        }
    }

    public void sendMessage(WebSocket w, String msg) {
        // Needs a server from start(); after close() the field is null and this call throws.
        lanInnerSocketServer.sendMessage(w, msg);
    }

}
