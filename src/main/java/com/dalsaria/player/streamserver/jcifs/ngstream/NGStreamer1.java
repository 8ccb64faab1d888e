package com.dalsaria.player.streamserver.jcifs.ngstream;

import com.dalsaria.player.streamserver.smb1.stream.Streamer;

import java.io.IOException;

/**
 * Serves a file of an SMB1 server (SmbFile1, jcifs 1.x) over http://127.0.0.1:PORT with byte
 * ranges: Streamer's serving on a port of its own.
 */
public class NGStreamer1 extends Streamer {

    private static NGStreamer1 instance;
    private static final int PORT = 61236;
    public static final String URL = "http://127.0.0.1:" + PORT;

    protected NGStreamer1(int port) throws IOException {
        super(port);
    }

    public static NGStreamer1 getInstance() {
        if (instance == null) {
            try {
                instance = new NGStreamer1(PORT);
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
