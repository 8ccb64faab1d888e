/*
 * Loads the bytes behind a location string into memory. load picks the source from the trimmed,
 * lower-cased prefix: "http" goes to downloadHttp, "file:" is parsed as a URI into a File, and
 * anything else is treated as a plain file path. Both readers copy the whole stream into a
 * ByteArrayOutputStream. A null return covers a null url, a missing or unreadable file, and any
 * failure while reading. The optional callback only matters for HTTP: it turns on timeouts and
 * receives at most one onSlow notice.
 */
package app.net;

import android.support.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Locale;

import app.storage.IoUtils;
import app.lib.core.common.net.load.Loader;
import app.lib.core.common.net.load.WrappedInputStream;

public class HttpFetcher implements Fetcher {

    public static final String NAME = "instanceof";

    /**
     * Buffer size for the BufferedInputStream that wraps the HTTP response. Each read then copies
     * at most 256 bytes from it.
     */
    public static final int BUFFER_SIZE = 8192;
    /**
     * Compared with the time since the first read started, not since the connection was opened.
     */
    public static final int SLOW_THRESHOLD_MS = 2000;

    @Override
    @Nullable
    public byte[] load(final String url, final Loader.LoadCallback callback) {

        if (url == null) {
            return null;
        }

        // The match is case-insensitive and also accepts "https" URLs. The connection is still
        // opened on the original, untrimmed url.
        if (url.trim().toLowerCase(Locale.ENGLISH).startsWith("http")) {
            return downloadHttp(url, callback);

        } else if (url.trim().toLowerCase(Locale.ENGLISH).startsWith("file:")) {
            try {
                // A string that is not valid URI syntax, or a URI that File rejects, throws here.
                // The catch swallows it and load returns null.
                File file = new File(new URI(url));
                if (file.exists() && file.canRead()) {
                    return downloadFile(file);
                }
            } catch (Exception ex) {
                // not a usable file URI
            }

        } else {
            // Relative paths are resolved against the process working directory.
            File file = new File(url);
            if (file.exists() && file.canRead()) {
                return downloadFile(file);
            }
        }

        return null;
    }

    @Nullable
    private byte[] downloadHttp(final String url, final Loader.LoadCallback callback) {

        long started;
        HttpURLConnection httpCon = null;
        FilterInputStream input = null;
        ByteArrayOutputStream output = null;
        Loader.LoadCallback receiver = callback;

        try {
            httpCon = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read timeouts are set only when a callback is given. Without one, the
            // connection keeps its default timeouts.
            if (receiver != null) {
                httpCon.setConnectTimeout(3000);
                httpCon.setReadTimeout(30000);
            }
            input = new WrappedInputStream(new BufferedInputStream(httpCon.getInputStream(), BUFFER_SIZE));

            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int size;
            // The clock starts after getInputStream has returned, so time spent connecting and
            // waiting for the response headers is not counted.
            started = System.currentTimeMillis();
            while ((size = input.read(buffer)) != -1) {
                if (receiver != null) {
                    // For example, if a read finishes 2500 ms after started, then 2500 > 2000, so
                    // onSlow fires once. Clearing receiver then stops any further timing checks.
                    long time = System.currentTimeMillis() - started;
                    // Tell the callback once when the download takes too long
                    if (receiver != null && time > SLOW_THRESHOLD_MS) {
                        receiver.onSlow();
                        // Drop the callback and keep loading
                        receiver = null;
                    }
                }
                output.write(buffer, 0, size);
            }
            return output.toByteArray();

        } catch (Exception ex) {
            // A failure also triggers onSlow, but only if the slow notice has not fired yet,
            // because receiver was cleared when it did.
            if (receiver != null) {
                receiver.onSlow();
            }
            return null;
        } finally {
            // Runs on both the success and failure paths, and so does the disconnect below. The
            // byte array has already been built when the try block returns.
            IoUtils.closeQuietly(input, output);
            if (httpCon != null) {
                httpCon.disconnect();
            }
        }
    }

    @Nullable
    private byte[] downloadFile(final File file) {
        // Both callers in load pass a non-null file, so this guard only covers other callers.
        if (file == null) {
            return null;
        }

        FileInputStream input = null;
        ByteArrayOutputStream output = null;

        try {
            input = new FileInputStream(file);
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int size;
            while ((size = input.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }

            return output.toByteArray();

        } catch (Exception ex) {
            return null;
        } finally {
            IoUtils.closeQuietly(input);
        }
    }

}
