package com.dalsaria.player.streamserver.jcifs.ngstream;

import com.dalsaria.player.streamserver.jcifs.smb.SmbFile;
import com.dalsaria.player.streamserver.smb1.stream.StreamServer;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

/**
 * Serves the current jcifs-ng SmbFile (and its extras) over http://127.0.0.1:PORT with byte
 * ranges, matching each request by the last segment of its path, as Streamer does for jcifs 1.x.
 */
public class NGStreamer extends StreamServer {

    private static NGStreamer instance;
    private static final int PORT = 61235;
    public static final String URL = "http://127.0.0.1:" + PORT;
    private SmbFile file;
    protected List<SmbFile> extras;

    protected NGStreamer(int port) throws IOException {
        super(port, new File("."));
    }

    public static NGStreamer getInstance() {
        if (instance == null) {
            try {
                instance = new NGStreamer(PORT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void setStreamSrc(SmbFile file, List<SmbFile> extras) {
        this.file = file;
        this.extras = extras;
    }

    @Override
    public Response serve(String uri, String method, Properties header, Properties parms, Properties files) {
        SmbFile f = null;
        Response r;
        String name = getNameFromPath(uri);
        try {
            if (file != null && file.getName().equals(name)) {
                f = file;
            } else if (extras != null) {
                for (SmbFile ex : extras) {
                    if (ex != null && ex.getName().equals(name)) {
                        f = ex;
                        break;
                    }
                }
            }
            if (f == null) {
                r = new Response("404 Not Found", "text/plain", null);
            } else {
                long start = 0;
                long end = -1;
                String range = header.getProperty("range");
                if (range != null && range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length());
                    int minus = range.indexOf('-');
                    try {
                        if (minus > 0) {
                            start = Long.parseLong(range.substring(0, minus));
                            end = Long.parseLong(range.substring(minus + 1));
                        } else if (minus == 0) {
                            start = -Long.parseLong(range.substring(1));
                        }
                    } catch (NumberFormatException ignore) {
                    }
                }
                NGStreamSource source = new NGStreamSource(f);
                long fileLength = source.length();
                if (start < 0) {
                    start = Math.max(0, fileLength + start);
                }
                String etag = Integer.toHexString((uri + "," + fileLength).hashCode());
                String ifRangeHeader = header.getProperty("if-range");
                boolean ifRange = ifRangeHeader == null || etag.equals(ifRangeHeader);
                String ifNoneMatchHeader = header.getProperty("if-none-match");
                boolean ifNoneMatch = ifNoneMatchHeader != null && (ifNoneMatchHeader.equals("*") || ifNoneMatchHeader.equals(etag));
                if (ifRange && range != null && start >= 0 && start < fileLength) {
                    if (ifNoneMatch) {
                        r = new Response("304 Not Modified", "text/plain", null);
                    } else {
                        if (end < 0 || end >= fileLength) {
                            end = fileLength - 1;
                        }
                        long newLen = Math.max(0, end - start + 1);
                        source.moveTo(start);
                        r = new Response("206 Partial Content", "application/octet-stream", source);
                        r.addHeader("Content-Length", "" + newLen);
                        r.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + fileLength);
                    }
                } else if (ifRange && range != null && start >= fileLength) {
                    r = new Response("416 Requested Range Not Satisfiable", "text/plain", null);
                    r.addHeader("Content-Range", "bytes */" + fileLength);
                } else if (ifNoneMatch) {
                    r = new Response("304 Not Modified", "text/plain", null);
                } else {
                    source.reset();
                    r = new Response("200 OK", "application/octet-stream", source);
                    r.addHeader("Content-Length", "" + fileLength);
                }
                r.addHeader("ETag", etag);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            r = new Response("403 Forbidden", "text/plain", null);
        }
        r.addHeader("Connection", "Keep-Alive");
        r.addHeader("Accept-Ranges", "bytes");
        return r;
    }

    private static String getNameFromPath(String path) {
        if (path == null || path.length() < 2) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash == -1 ? path : path.substring(slash + 1);
    }

    /**
     * Stops the server and drops the instance, so the next getInstance binds again.
     */
    public static void close() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }
}
