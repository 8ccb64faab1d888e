package com.dalsaria.player.streamserver;

import com.dalsaria.player.streamserver.jcifs.context.BaseContext;
import com.dalsaria.player.streamserver.jcifs.ngstream.NGStreamer2;
import com.dalsaria.player.streamserver.jcifs.smb.NtlmPasswordAuthenticator;
import com.dalsaria.player.streamserver.jcifs.smb.SmbFile2;
import com.dalsaria.player.streamserver.server.NFSStreamServer;
import com.dalsaria.player.streamserver.smb1.Config;
import com.dalsaria.player.streamserver.smb1.smb.SmbFile;
import com.dalsaria.player.streamserver.smb1.stream.Streamer;
import com.emc.ecs.nfsclient.nfs.nfs3.Nfs3;
import com.emc.ecs.nfsclient.rpc.CredentialUnix;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;

/**
 * The local stream servers serve a file of a real share (Samba, NFS on loopback) with ranges.
 */
public class StreamServersTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShareServers.ensure();
        System.setProperty("jcifs.resolveOrder", "LMHOSTS,DNS");
        System.setProperty("jcifs.smb.client.responseTimeout", "5000");
    }

    @AfterClass
    public static void close() {
        Streamer.close();
        NGStreamer2.close();
    }

    private static HttpURLConnection get(String url, String range) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            c.setRequestProperty("Range", range);
        }
        c.setReadTimeout(20000);
        return c;
    }

    private static byte[] body(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void assertSample(byte[] bytes, long from) {
        for (int i = 0; i < bytes.length; i++) {
            assertEquals("byte " + (from + i), ShareServers.sampleByte(from + i), bytes[i]);
        }
    }

    @Test
    public void smb1StreamerServesRangeOfSambaFile() throws Exception {
        Streamer.close();
        Streamer.getInstance().setStreamSrc(new SmbFile("smb://" + ShareServers.SMB_HOST + "/media/movies/sample.mp4"), null);

        HttpURLConnection c = get(Streamer.URL + "/media/movies/sample.mp4", "bytes=1000-1099");
        assertEquals(206, c.getResponseCode());
        assertEquals("bytes 1000-1099/" + ShareServers.SAMPLE_LENGTH, c.getHeaderField("Content-Range"));
        byte[] bytes = body(c);
        assertEquals(100, bytes.length);
        assertSample(bytes, 1000);

        assertEquals(416, get(Streamer.URL + "/media/movies/sample.mp4", "bytes=400000-").getResponseCode());
        assertEquals(404, get(Streamer.URL + "/media/movies/other.mp4", null).getResponseCode());
    }

    @Test
    public void smb1StreamerClampsRangeEndPastTheLastByte() throws Exception {
        Streamer.close();
        Streamer.getInstance().setStreamSrc(new SmbFile("smb://" + ShareServers.SMB_HOST + "/media/movies/sample.mp4"), null);

        HttpURLConnection c = get(Streamer.URL + "/media/movies/sample.mp4", "bytes=299990-400000");
        assertEquals(206, c.getResponseCode());
        assertEquals("bytes 299990-299999/300000", c.getHeaderField("Content-Range"));
        assertEquals("10", c.getHeaderField("Content-Length"));
        assertSample(body(c), 299990);
    }

    @Test
    public void smb2StreamerServesWholeFileAndOpenRangeWithCredentials() throws Exception {
        NGStreamer2.close();
        com.dalsaria.player.streamserver.jcifs.CIFSContext context = new BaseContext(Config.getConfig())
                .withCredentials(new NtlmPasswordAuthenticator("", ShareServers.SMB_USER, ShareServers.SMB_PASSWORD));
        NGStreamer2.getInstance().setStreamSrc(new SmbFile2("smb://" + ShareServers.SMB_HOST + "/secure/secret.mp4", context), null);

        HttpURLConnection whole = get(NGStreamer2.URL + "/secure/secret.mp4", null);
        assertEquals(200, whole.getResponseCode());
        byte[] all = body(whole);
        assertEquals(ShareServers.SAMPLE_LENGTH, all.length);
        assertSample(all, 0);

        HttpURLConnection tail = get(NGStreamer2.URL + "/secure/secret.mp4", "bytes=299990-");
        assertEquals(206, tail.getResponseCode());
        assertEquals("bytes 299990-299999/300000", tail.getHeaderField("Content-Range"));
        assertSample(body(tail), 299990);
    }

    @Test
    public void nfsStreamServerServesRangeOfExportFile() throws Exception {
        Nfs3 nfs3 = new Nfs3(ShareServers.NFS_HOST, ShareServers.NFS_EXPORT, new CredentialUnix(0, 0, null), 3);
        NFSStreamServer server = new NFSStreamServer(61300, nfs3);
        server.start();
        try {
            HttpURLConnection c = get("http://127.0.0.1:61300//movies/sample.mp4", "bytes=5-14");
            assertEquals(206, c.getResponseCode());
            assertEquals("bytes 5-14/300000", c.getHeaderField("Content-Range"));
            byte[] bytes = body(c);
            assertEquals(10, bytes.length);
            assertSample(bytes, 5);
        } finally {
            server.stop();
        }
    }
}
