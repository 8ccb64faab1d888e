package com.dalsaria.ralrerix.videoposter.ui.mediascraper.network;

import android.net.Uri;

import com.dalsaria.media.utils.RalrerixPlayerLog;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.MD5Util;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;

/**
 * The scraping websocket of an online import. It connects to the config's ws address, signed
 * with the config's app key and secret and the server time (sign = md5(appKey + appSecret +
 * timestamp)). The server then sends JSON text messages {"type": ..., "data": ...}:
 * "wsid" gives the connection's id (with which the unmatched files are reported),
 * "match" gives the id of a batch of results matched later (fetched through batchMatch's uuid),
 * "eof" tells that no more results will come; the server closing the socket means the same.
 * A connection that cannot be opened is reported through onFailed.
 */
public class ScraperConnection {

    private static final String TAG = "ScraperConnection";

    public interface ConnectionListener {
        void onGetWsid(String wsid);

        void onGetMatchID(String matchId);

        void onConnectionClose();

        void onFailed();
    }

    private WebSocketClient client;
    private volatile boolean closed;

    public void openConnection(long timestamp, GlobalConfigEntity.WS ws, final ConnectionListener listener) {
        if (ws == null || ws.getWsUrl() == null) {
            RalrerixPlayerLog.e(TAG, "no ws address");
            listener.onFailed();
            return;
        }
        String sign = MD5Util.md5(ws.getWsAppKey() + ws.getWsAppSecret() + timestamp);
        String address = Uri.parse(ws.getWsUrl()).buildUpon()
                .appendQueryParameter("appKey", ws.getWsAppKey())
                .appendQueryParameter("timestamp", String.valueOf(timestamp))
                .appendQueryParameter("sign", sign)
                .build().toString();
        client = new WebSocketClient(URI.create(address)) {
            private boolean eof;
            private boolean opened;

            @Override
            public void onOpen(ServerHandshake handshake) {
                RalrerixPlayerLog.d(TAG, "open");
                opened = true;
            }

            @Override
            public void onMessage(String message) {
                if (closed) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(message);
                    String type = json.optString("type");
                    String data = json.optString("data");
                    if ("wsid".equals(type)) {
                        listener.onGetWsid(data);
                    } else if ("match".equals(type)) {
                        listener.onGetMatchID(data);
                    } else if ("eof".equals(type)) {
                        eof = true;
                        listener.onConnectionClose();
                    }
                } catch (Exception e) {
                    RalrerixPlayerLog.e(TAG, "bad message: " + message);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                RalrerixPlayerLog.d(TAG, "close " + code + " " + reason);
                if (closed) {
                    return;
                }
                if (!opened) {
                    eof = true;
                    listener.onFailed();
                } else if (!eof) {
                    eof = true;
                    listener.onConnectionClose();
                }
            }

            @Override
            public void onError(Exception ex) {
                RalrerixPlayerLog.e(TAG, "error: " + ex.getMessage());
            }
        };
        client.connect();
    }

    public void closeConnection() {
        closed = true;
        if (client != null) {
            client.close();
            client = null;
        }
    }
}
