package com.dalsaria.player.streamserver.jcifs.ngstream;

import java.io.IOException;

/**
 * Serves a file of an SMB2/3 server (SmbFile2, jcifs-ng) over http://127.0.0.1:PORT with byte
 * ranges: NGStreamer's serving on a port of its own.
 */
public class NGStreamer2 extends NGStreamer {

    private static NGStreamer2 instance;
    private static final int PORT = 61237;
    public static final String URL = "http://127.0.0.1:" + PORT;

    protected NGStreamer2(int port) throws IOException {
        super(port);
    }

    public static NGStreamer2 getInstance() {
        if (instance == null) {
            try {
                instance = new NGStreamer2(PORT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static void close() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }
}
