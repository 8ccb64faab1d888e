package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event;

import java.io.Serializable;

/**
 * Posted by the media-stream web server: 257 server started (ip and port), 258 port occupied,
 * 259 file uploaded (path).
 */
public class RxFastFileEvent implements Serializable {

    public static final int TYPE_SERVER_STARTED = 257;
    public static final int TYPE_PORT_OCCUPIED = 258;
    public static final int TYPE_UPLOAD_SUCCESS = 259;

    private int type;
    private String ip;
    private int port;
    private String path;

    public RxFastFileEvent(int type) {
        this.type = type;
    }

    public RxFastFileEvent(String ip, int port) {
        this.type = TYPE_SERVER_STARTED;
        this.ip = ip;
        this.port = port;
    }

    public static RxFastFileEvent createSuccessRxFastFileEvent(String path) {
        RxFastFileEvent event = new RxFastFileEvent(TYPE_UPLOAD_SUCCESS);
        event.path = path;
        return event;
    }

    public int getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }
}
