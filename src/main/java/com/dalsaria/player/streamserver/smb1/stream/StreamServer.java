package com.dalsaria.player.streamserver.smb1.stream;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * A small HTTP server in the NanoHTTPD 1.x manner: it listens on 127.0.0.1 from construction on,
 * reads each request (header names in lower case) and writes what serve() answers. A response
 * with a Content-Length header sends that many bytes of its source.
 */
public class StreamServer {

    private final ServerSocket serverSocket;
    private final Thread thread;

    public StreamServer(int port, File wwwroot) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(() -> {
            try {
                while (true) {
                    final Socket socket = serverSocket.accept();
                    new Thread(() -> handle(socket), "T-StreamSession").start();
                }
            } catch (IOException ignored) {
                // closed by stop()
            }
        }, "T-StreamServer");
        thread.setDaemon(true);
        thread.start();
    }

    public Response serve(String uri, String method, Properties header, Properties parms, Properties files) {
        return new Response("404 Not Found", "text/plain", null);
    }

    public void stop() {
        try {
            serverSocket.close();
            thread.join(1000);
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private void handle(Socket socket) {
        StreamSource data = null;
        try {
            InputStream in = socket.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
            String line = reader.readLine();
            if (line == null) {
                return;
            }
            StringTokenizer st = new StringTokenizer(line);
            if (st.countTokens() < 2) {
                send(socket, new Response("400 Bad Request", "text/plain", null), "GET");
                return;
            }
            String method = st.nextToken();
            String uri = st.nextToken();
            Properties parms = new Properties();
            int qmi = uri.indexOf('?');
            if (qmi >= 0) {
                for (String pair : uri.substring(qmi + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        parms.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
                uri = uri.substring(0, qmi);
            }
            uri = decode(uri);
            Properties header = new Properties();
            while ((line = reader.readLine()) != null && line.trim().length() > 0) {
                int p = line.indexOf(':');
                if (p > 0) {
                    header.put(line.substring(0, p).trim().toLowerCase(Locale.US), line.substring(p + 1).trim());
                }
            }
            Response r = serve(uri, method, header, parms, new Properties());
            if (r == null) {
                r = new Response("500 Internal Server Error", "text/plain", null);
            }
            data = r.data;
            send(socket, r, method);
        } catch (IOException ignored) {
        } finally {
            if (data != null) {
                data.close();
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void send(Socket socket, Response r, String method) throws IOException {
        OutputStream out = socket.getOutputStream();
        PrintWriter pw = new PrintWriter(out);
        pw.print("HTTP/1.0 " + r.status + " \r\n");
        if (r.mimeType != null) {
            pw.print("Content-Type: " + r.mimeType + "\r\n");
        }
        SimpleDateFormat gmt = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        pw.print("Date: " + gmt.format(new Date()) + "\r\n");
        long pending = -1;
        for (String key : r.header.stringPropertyNames()) {
            String value = r.header.getProperty(key);
            pw.print(key + ": " + value + "\r\n");
            if ("content-length".equalsIgnoreCase(key)) {
                pending = Long.parseLong(value);
            }
        }
        if (r.data == null && pending < 0) {
            pw.print("Content-Length: 0\r\n");
        }
        pw.print("\r\n");
        pw.flush();
        if (r.data != null && !"HEAD".equals(method)) {
            byte[] buf = new byte[64 * 1024];
            while (pending != 0) {
                int want = pending < 0 ? buf.length : (int) Math.min(buf.length, pending);
                int n = r.data.read(buf, 0, want);
                if (n <= 0) {
                    break;
                }
                out.write(buf, 0, n);
                if (pending > 0) {
                    pending -= n;
                }
            }
        }
        out.flush();
    }

    public class Response {
        public String status;
        public String mimeType;
        public StreamSource data;
        public Properties header = new Properties();

        public Response(String status, String mimeType, StreamSource data) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
        }

        public void addHeader(String name, String value) {
            header.put(name, value);
        }
    }
}
