package com.dalsaria.phrike;

import com.dalsaria.phrike.constant.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A loopback HTTP server of one file of random bytes at /file.bin (with "Range: bytes=N-"),
 * redirecting /moved there with 302, answering 404 at /missing; /chunked sends the file without
 * a length, /stall sends the first half, then the rest only after the download's read timeout
 * (the first time). It records "PATH RANGE" of every request.
 */
final class LoopbackFileServer {

    final byte[] data;
    final List<String> requests = new CopyOnWriteArrayList<>();
    private boolean stalled;
    private final HttpServer server;

    LoopbackFileServer(int size) throws IOException {
        data = new byte[size];
        new Random(42).nextBytes(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            requests.add(ex.getRequestURI().getPath() + " " + range);
            if (ex.getRequestURI().getPath().equals("/moved")) {
                ex.getResponseHeaders().add("Location", url("/file.bin"));
                ex.sendResponseHeaders(302, 5);
                ex.getResponseBody().write("moved".getBytes("UTF-8"));
                ex.close();
                return;
            }
            if (ex.getRequestURI().getPath().equals("/chunked") || ex.getRequestURI().getPath().equals("/stall")) {
                boolean stall = ex.getRequestURI().getPath().equals("/stall") && !stalled;
                stalled |= stall;
                ex.sendResponseHeaders(200, stall ? data.length : 0);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(data, 0, data.length / 2);
                    os.flush();
                    if (stall) {
                        try {
                            Thread.sleep(Constants.READ_TIME + 3000);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    os.write(data, data.length / 2, data.length - data.length / 2);
                }
                return;
            }
            if (!ex.getRequestURI().getPath().equals("/file.bin")) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            int from = 0;
            if (range != null && range.startsWith("bytes=")) {
                from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            }
            byte[] part = Arrays.copyOfRange(data, from, data.length);
            ex.sendResponseHeaders(from > 0 ? 206 : 200, part.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(part);
            }
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    String md5() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    void stop() {
        server.stop(0);
    }
}
