package com.dalsaria.player.streamserver;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The loopback share servers of .ci/shares-servers.sh (started here when they don't answer) and
 * the data they serve.
 */
public final class ShareServers {

    public static final String SMB_HOST = "127.0.0.2";
    public static final String SMB_USER = "shareuser";
    public static final String SMB_PASSWORD = "sharepass";
    public static final String FTP_HOST = "127.0.0.1:2121";
    public static final String FTP_USER = "ftpuser";
    public static final String FTP_PASSWORD = "ftppass";
    public static final String DAV_URL = "http://127.0.0.1:18081";
    public static final String DAV_USER = "davuser";
    public static final String DAV_PASSWORD = "davpass";
    public static final String NFS_HOST = "127.0.0.1";
    public static final String NFS_EXPORT = "/tmp/videoposter-shares/data";
    /** movies/sample.mp4 on every server: byte i is i % 251. */
    public static final int SAMPLE_LENGTH = 300000;

    private ShareServers() {
    }

    public static synchronized void ensure() throws Exception {
        if (answers(SMB_HOST, 445) && answers("127.0.0.1", 2121) && answers("127.0.0.1", 18081) && answers("127.0.0.1", 2049)) {
            return;
        }
        File script = new File(".ci/shares-servers.sh");
        Process p = new ProcessBuilder("bash", script.getAbsolutePath()).inheritIO().start();
        p.waitFor();
    }

    private static boolean answers(String host, int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static byte sampleByte(long i) {
        return (byte) (i % 251);
    }
}
