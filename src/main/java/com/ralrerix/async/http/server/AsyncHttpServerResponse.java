package com.ralrerix.async.http.server;

import java.io.InputStream;

/**
 * The response to one request: hands on to androidasync's AsyncHttpServerResponse.
 */
public class AsyncHttpServerResponse {

    private final com.koushikdutta.async.http.server.AsyncHttpServerResponse response;

    public AsyncHttpServerResponse(com.koushikdutta.async.http.server.AsyncHttpServerResponse response) {
        this.response = response;
    }

    public AsyncHttpServerResponse code(int code) {
        response.code(code);
        return this;
    }

    public void end() {
        response.end();
    }

    public void send(String string) {
        response.send(string);
    }

    public void setContentType(String contentType) {
        response.setContentType(contentType);
    }

    public void sendStream(InputStream inputStream, long totalLength) {
        response.sendStream(inputStream, totalLength);
    }
}
