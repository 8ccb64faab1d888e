package com.dalsaria.player.magnet.stream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * A small HTTP/1.1 server on 127.0.0.1 in the NanoHTTPD 1.x manner: the constructor starts
 * listening; each request is handed to {@link #serve} as (uri, method, header, parms, files), with
 * header names in lower case; the {@link Response} it returns is sent back, its body limited to the
 * Content-Length header when the response has one. Connections are kept open while responses carry
 * a length.
 */
public class StreamServer {

    public static final String MIME_PLAINTEXT = "text/plain";

    private static final int BUFFER_SIZE = 16 * 1024;

    private final int port;
    private final File rootDir;
    private final ServerSocket serverSocket;
    private final Thread listenThread;

    public StreamServer(int port, File wwwroot) throws IOException {
        this.port = port;
        this.rootDir = wwwroot;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        listenThread = new Thread(() -> {
            try {
                while (!serverSocket.isClosed()) {
                    Socket socket = serverSocket.accept();
                    Thread session = new Thread(() -> handle(socket), "StreamServer-session");
                    session.setDaemon(true);
                    session.start();
                }
            } catch (IOException ignored) {
                // closed by stop()
            }
        }, "StreamServer-" + port);
        listenThread.setDaemon(true);
        listenThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public File getRootDir() {
        return rootDir;
    }

    public void stop() {
        try {
            serverSocket.close();
            listenThread.join(1000);
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /**
     * Answers one request. The default serves nothing.
     */
    public Response serve(String uri, String method, Properties header, Properties parms, Properties files) {
        return new Response("404 Not Found", MIME_PLAINTEXT, null);
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                String requestLine = readLine(in);
                if (requestLine == null) {
                    return;
                }
                if (requestLine.isEmpty()) {
                    continue;
                }
                String[] parts = requestLine.split(" ");
                if (parts.length < 2) {
                    sendError(out, "400 Bad Request", "BAD REQUEST: Syntax error.");
                    return;
                }
                String method = parts[0];
                String uri = parts[1];
                Properties parms = new Properties();
                int q = uri.indexOf('?');
                if (q >= 0) {
                    decodeParms(uri.substring(q + 1), parms);
                    uri = decodePercent(uri.substring(0, q));
                } else {
                    uri = decodePercent(uri);
                }
                Properties header = new Properties();
                String line;
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        header.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                    }
                }
                Properties files = new Properties();
                String contentLength = header.getProperty("content-length");
                if (contentLength != null) {
                    long size = Long.parseLong(contentLength);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    for (long i = 0; i < size; i++) {
                        int b = in.read();
                        if (b < 0) {
                            break;
                        }
                        body.write(b);
                    }
                    String type = header.getProperty("content-type", "");
                    if ("POST".equalsIgnoreCase(method) && type.startsWith("application/x-www-form-urlencoded")) {
                        decodeParms(new String(body.toByteArray(), StandardCharsets.UTF_8), parms);
                    }
                }
                Response r = serve(uri, method, header, parms, files);
                if (r == null) {
                    sendError(out, "500 Internal Server Error", "SERVER INTERNAL ERROR: Serve() returned a null response.");
                    return;
                }
                boolean hasLength = r.header.getProperty("Content-Length") != null;
                sendResponse(out, r, "HEAD".equalsIgnoreCase(method));
                String connection = header.getProperty("connection", "");
                if (!hasLength || "close".equalsIgnoreCase(connection)) {
                    return;
                }
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                int len = sb.length();
                if (len > 0 && sb.charAt(len - 1) == '\r') {
                    sb.setLength(len - 1);
                }
                return sb.toString();
            }
            sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static void decodeParms(String query, Properties p) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                p.put(decodePercent(pair.substring(0, eq)).trim(), decodePercent(pair.substring(eq + 1)));
            } else {
                p.put(decodePercent(pair).trim(), "");
            }
        }
    }

    private static String decodePercent(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void sendError(OutputStream out, String status, String msg) throws IOException {
        Response r = new Response(status, MIME_PLAINTEXT, new java.io.ByteArrayInputStream(msg.getBytes(StandardCharsets.UTF_8)));
        r.addHeader("Content-Length", String.valueOf(msg.getBytes(StandardCharsets.UTF_8).length));
        r.addHeader("Connection", "close");
        sendResponse(out, r, false);
    }

    private static void sendResponse(OutputStream out, Response r, boolean headOnly) throws IOException {
        SimpleDateFormat gmt = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(r.status).append("\r\n");
        if (r.mimeType != null) {
            head.append("Content-Type: ").append(r.mimeType).append("\r\n");
        }
        if (r.header.getProperty("Date") == null) {
            head.append("Date: ").append(gmt.format(new Date())).append("\r\n");
        }
        for (String key : r.header.stringPropertyNames()) {
            head.append(key).append(": ").append(r.header.getProperty(key)).append("\r\n");
        }
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        InputStream data = r.data;
        try {
            if (data != null && !headOnly) {
                String length = r.header.getProperty("Content-Length");
                long pending = length != null ? Long.parseLong(length) : Long.MAX_VALUE;
                byte[] buff = new byte[BUFFER_SIZE];
                while (pending > 0) {
                    int read = data.read(buff, 0, (int) Math.min(pending, BUFFER_SIZE));
                    if (read <= 0) {
                        break;
                    }
                    out.write(buff, 0, read);
                    pending -= read;
                }
            }
            out.flush();
        } finally {
            if (data != null) {
                data.close();
            }
        }
    }

    /**
     * An HTTP response: status line text ("200 OK"), MIME type, headers and a body stream.
     */
    public static class Response {

        public String status;
        public String mimeType;
        public InputStream data;
        public final Properties header = new Properties();

        public Response(String status, String mimeType, InputStream data) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
        }

        public void addHeader(String name, String value) {
            header.put(name, value);
        }
    }
}
