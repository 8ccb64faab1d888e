package com.ralrerix.async.http.server;

import com.ralrerix.async.AsyncServer;

/**
 * A small HTTP server with regex routes: hands on to androidasync's AsyncHttpServer.
 */
public class AsyncHttpServer {

    private final com.koushikdutta.async.http.server.AsyncHttpServer server =
        new com.koushikdutta.async.http.server.AsyncHttpServer();

    public void get(String regex, HttpServerRequestCallback callback) {
        server.get(regex, handOn(callback));
    }

    public void post(String regex, HttpServerRequestCallback callback) {
        server.post(regex, handOn(callback));
    }

    public void listen(AsyncServer asyncServer, int port) {
        server.listen(asyncServer, port);
    }

    public void stop() {
        server.stop();
    }

    private static com.koushikdutta.async.http.server.HttpServerRequestCallback handOn(final HttpServerRequestCallback callback) {
        return (request, response) -> callback.onRequest(new AsyncHttpServerRequest(request), new AsyncHttpServerResponse(response));
    }
}
