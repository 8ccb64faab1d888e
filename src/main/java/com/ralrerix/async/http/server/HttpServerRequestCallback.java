package com.ralrerix.async.http.server;

/**
 * Handles one request that matched a route of AsyncHttpServer.
 */
public interface HttpServerRequestCallback {

    void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response);
}
