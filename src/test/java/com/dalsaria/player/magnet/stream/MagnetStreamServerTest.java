package com.dalsaria.player.magnet.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalsaria.player.magnet.MagnetHelper;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The magnet player's local stream server: MagnetHelper hands it a downloaded file and the player
 * reads the URL it answers with plain and ranged requests.
 */
public class MagnetStreamServerTest {

    private static byte[] content;
    private static String url;

    @BeforeClass
    public static void serveFile() throws Exception {
        File dir = Files.createTempDirectory("magnet").toFile();
        File file = new File(dir, "My Movie.mkv");
        content = new byte[100_000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        Files.write(file.toPath(), content);
        url = MagnetHelper.play(file.getAbsolutePath(), content.length);
    }

    private static HttpURLConnection get(String u, String range) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
        if (range != null) {
            c.setRequestProperty("Range", range);
        }
        return c;
    }

    private static byte[] body(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void wholeFileWithoutRange() throws Exception {
        assertEquals("http://127.0.0.1:62234/My%20Movie.mkv", url);
        HttpURLConnection c = get(url, null);
        assertEquals(200, c.getResponseCode());
        assertEquals("bytes", c.getHeaderField("Accept-Ranges"));
        assertArrayEquals(content, body(c));
    }

    @Test
    public void closedAndOpenRanges() throws Exception {
        HttpURLConnection c = get(url, "bytes=1000-1999");
        assertEquals(206, c.getResponseCode());
        assertEquals("bytes 1000-1999/100000", c.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(content, 1000, 2000), body(c));

        c = get(url, "bytes=99000-");
        assertEquals(206, c.getResponseCode());
        assertEquals("bytes 99000-99999/100000", c.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(content, 99000, 100000), body(c));
    }

    @Test
    public void rangeEndPastTheLastByteIsCut() throws Exception {
        HttpURLConnection c = get(url, "bytes=99000-200000");
        assertEquals(206, c.getResponseCode());
        assertEquals("bytes 99000-99999/100000", c.getHeaderField("Content-Range"));
        assertEquals("1000", c.getHeaderField("Content-Length"));
        assertArrayEquals(Arrays.copyOfRange(content, 99000, 100000), body(c));
    }

    @Test
    public void rangePastTheEndUnknownNameAndMatchingEtag() throws Exception {
        HttpURLConnection c = get(url, "bytes=100000-");
        assertEquals(416, c.getResponseCode());
        assertEquals("bytes */100000", c.getHeaderField("Content-Range"));

        assertEquals(404, get(url.replace("My%20Movie", "Other"), null).getResponseCode());

        String etag = get(url, null).getHeaderField("ETag");
        c = get(url, null);
        c.setRequestProperty("If-None-Match", etag);
        assertEquals(304, c.getResponseCode());
    }
}
