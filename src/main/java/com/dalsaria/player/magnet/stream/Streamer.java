/*
 * Serves the files handed to setStreamSrc over a local HTTP server on 127.0.0.1. It honours a
 * single byte range and ETag conditions, so a player can seek. getInstance creates one instance
 * lazily on PORT. checkPortState can move PORT and URL up by one, so it has to run before the
 * first getInstance call for the new port to take effect. serve matches the last path segment of
 * the request to the main file or an extra by name, then answers with 206, 304, 416, 200, 404 or
 * 403.
 */
package com.dalsaria.player.magnet.stream;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.Properties;

public class Streamer extends StreamServer {

    /**
     * Starting port. checkPortState raises it together with URL, and getInstance reads it only
     * when the instance is first created.
     */
    private static int PORT = 62234;

    protected Streamer(int port) throws IOException {
        super(port, new File("."));
    }

    private File file;
    protected List<File> extras;
    private static Streamer instance;
    /**
     * Base address for stream URLs, rebuilt whenever checkPortState changes PORT.
     */
    public static String URL = "http://127.0.0.1:" + PORT;

    /**
     * Length override from setLength. Zero or less means the main file's real length is used.
     */
    private long mLength;

    /**
     * Creates the server on the first call. If the constructor throws, null is returned and the
     * next call tries again.
     */
    public static Streamer getInstance() {
        if (instance == null) {
            try {
                instance = new Streamer(PORT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Opens and closes a TCP connection to the current port and returns true when that works.
     * Otherwise PORT goes up by one (62234 to 62235), URL is rebuilt and false is returned.
     */
    public static boolean checkPortState() {
        InetAddress addr;
        try {
            addr = InetAddress.getByName("127.0.0.1");
            Socket socket = new Socket(addr, PORT);
            socket.close();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            PORT++;
            URL = "http://127.0.0.1:" + PORT;
            return false;
        }
    }

    /**
     * Both are stored by reference, and serve scans them on every request.
     */
    public void setStreamSrc(File file, List<File> extras) {
        this.file = file;
        this.extras = extras;
    }

    @Override
    public StreamServer.Response serve(String uri, String method, Properties header, Properties parms,
                                       Properties files) {
        StreamServer.Response res = null;
        try {

            // Only the last segment counts, so "/dir/movie.mkv" and "/movie.mkv" both look for
            // movie.mkv. The main file is checked first, and the first extra with that name wins.
            String child = getNameFromPath(uri);
            File servedFile = null;
            if (file != null && file.getName().equals(child)) {
                servedFile = file;
            } else {
                if (extras != null) {
                    for (File extra : extras) {
                        if (extra != null && extra.getName().equals(child)) {
                            servedFile = extra;
                            break;
                        }
                    }
                }
            }

            // A URI shorter than two characters gives a null name, which matches no file and ends
            // here.
            if (servedFile == null) {
                res = new StreamServer.Response("404 Not Found", "text/plain", null);
            } else {
                // Support (simple) skipping:
                long startFrom = 0;
                long endAt = -1;
                String range = header.getProperty("range");
                if (range != null) {
                    if (range.startsWith("bytes=")) {
                        range = range.substring("bytes=".length());
                        // A suffix "bytes=-500" gives startFrom -500, counted back from the length
                        // below, and end -1. For "bytes=100-", startFrom is set to 100 before the empty
                        // end fails to parse, so the request still serves from 100 to the end.
                        int minus = range.indexOf('-');
                        try {
                            if (minus > 0) {
                                startFrom = Long.parseLong(range.substring(0, minus));
                                endAt = Long.parseLong(range.substring(minus + 1));
                            } else if (minus == 0) {
                                startFrom = -Long.parseLong(range.substring(1));
                            }
                        } catch (NumberFormatException ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }
                StreamSource inputStream = new StreamSource(servedFile);
                // A positive value from setLength overrides the main file's own length.
                long fileLength = mLength > 0 && servedFile == file ? mLength : servedFile.length();
                if (startFrom < 0) {
                    startFrom = Math.max(0, fileLength + startFrom);
                }
                // The tag depends only on the URI and the served length, so a new setLength value
                // gives a new tag.
                String etag = Integer.toHexString((uri + "," + fileLength).hashCode());
                String ifRange = header.getProperty("if-range");
                boolean headerIfRangeMissingOrMatching = (ifRange == null || etag.equals(ifRange));
                String ifNoneMatch = header.getProperty("if-none-match");
                boolean headerIfNoneMatchPresentAndMatching =
                        ifNoneMatch != null && ("*".equals(ifNoneMatch) || ifNoneMatch.equals(etag));
                // An If-Range that differs from the ETag skips both range branches and gives a
                // full 200, unless If-None-Match matches.
                if (headerIfRangeMissingOrMatching &&
                        range != null &&
                        startFrom >= 0 &&
                        startFrom < fileLength) {
                    if (headerIfNoneMatchPresentAndMatching) {
                        res = new StreamServer.Response("304 Not Modified", "text/plain", null);
                    } else {
                        // A missing end, or one past the last byte, means "to the last byte". With
                        // length 1000, "bytes=100-" gives "bytes 100-999/1000" and Content-Length 900.
                        if (endAt < 0 || endAt >= fileLength) {
                            endAt = fileLength - 1;
                        }
                        // This is negative only when the end lies before the start.
                        // "bytes=500-100" gives 100-500+1 = -399, which is sent as 0.
                        long newLen = endAt - startFrom + 1;
                        if (newLen < 0) {
                            newLen = 0;
                        }
                        // The stream is positioned before the response takes it, and the response
                        // reads from there.
                        inputStream.moveTo(startFrom);
                        res = new StreamServer.Response("206 Partial Content", "application/octet-stream", inputStream);
                        res.addHeader("Content-Length", String.valueOf(newLen));
                        res.addHeader("Content-Range", "bytes " + startFrom + "-" +
                                endAt + "/" + fileLength);
                    }
                } else if (headerIfRangeMissingOrMatching &&
                        range != null &&
                        startFrom >= fileLength) {
                    // A start at or past the end, such as "bytes=1000-" on a 1000-byte file,
                    // cannot be served. The header reports the real length.
                    res = new StreamServer.Response("416 Requested Range Not Satisfiable", "text/plain", null);
                    res.addHeader("Content-Range", "bytes */" + fileLength);
                } else if (range == null && headerIfNoneMatchPresentAndMatching) {
                    res = new StreamServer.Response("304 Not Modified", "text/plain", null);
                } else if (!headerIfRangeMissingOrMatching && headerIfNoneMatchPresentAndMatching) {
                    res = new StreamServer.Response("304 Not Modified", "text/plain", null);
                } else {
                    inputStream.reset();
                    res = new StreamServer.Response("200 OK", "application/octet-stream", inputStream);
                    res.addHeader("Content-Length", String.valueOf(fileLength));
                }
                res.addHeader("ETag", etag);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Any I/O failure while opening or positioning the file becomes a 403.
            res = new StreamServer.Response("403 Forbidden", "text/plain", null);
        }

        // res is set on every path above, so these headers go on every response, including errors.
        res.addHeader("Connection", "Keep-Alive");
        res.addHeader("Accept-Ranges", "bytes"); // Announce that the file server accepts partial content requests
        return res;
    }

    /**
     * Returns the text after the last '/', or the whole string when there is none. Null or
     * one-character input gives null, so "/" alone matches no file.
     */
    private static String getNameFromPath(final String path) {
        if (path == null || path.length() < 2)
            return null;
        final int i = path.lastIndexOf('/');
        if (i == -1) {
            return path;
        } else {
            return path.substring(i + 1);
        }
    }

    /**
     * Applies only to the main file from setStreamSrc. Extras always use their real length.
     */
    public void setLength(long length) {
        this.mLength = length;
    }

}
