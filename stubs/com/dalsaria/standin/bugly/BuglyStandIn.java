// Stand-in for Bugly's crash-report server (the upload host inside the served crashreport library,
// reached once the privacy terms are agreed): a small HTTP server on loopback that records each
// upload it receives and answers with an empty 200 reply. Bugly is pointed at it through the
// setting videoposter.host.bugly, which VideoPosterApplication.initBugly hands to
// CrashReport.setServerUrl.
package com.dalsaria.standin.bugly;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BuglyStandIn {

    public static final String PROP_HOST = "videoposter.host.bugly";

    private static HttpServer server;
    private static String url;

    /** The path and body size of every upload received, oldest first. */
    private static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    private BuglyStandIn() {
    }

    /** Starts the server on a free loopback port (once), sets videoposter.host.bugly and returns its upload URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", BuglyStandIn::handle);
                server.start();
                url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rqd/async";
            } catch (IOException e) {
                throw new IllegalStateException("bugly stand-in", e);
            }
        }
        System.setProperty(PROP_HOST, url);
        return url;
    }

    public static List<String> received() {
        return Collections.unmodifiableList(new ArrayList<>(RECEIVED));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        long size = 0;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                size += n;
            }
        }
        RECEIVED.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + size);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
