package com.ralrerix.async.http.server;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.Headers;
import com.ralrerix.async.http.NameValuePair;
import com.ralrerix.async.http.body.MultipartFormDataBody;
import com.ralrerix.async.http.body.UrlEncodedFormBody;

import java.util.ArrayList;
import java.util.List;

/**
 * An incoming request: hands on to androidasync's AsyncHttpServerRequest.
 */
public class AsyncHttpServerRequest {

    private final com.koushikdutta.async.http.server.AsyncHttpServerRequest request;

    public AsyncHttpServerRequest(com.koushikdutta.async.http.server.AsyncHttpServerRequest request) {
        this.request = request;
    }

    public List<NameValuePair> getQuery() {
        List<NameValuePair> query = new ArrayList<>();
        for (com.koushikdutta.async.http.NameValuePair pair : request.getQuery()) {
            query.add(new NameValuePair(pair.getName(), pair.getValue()));
        }
        return query;
    }

    public Headers getHeaders() {
        return request.getHeaders();
    }

    public String getPath() {
        return request.getPath();
    }

    /**
     * The body in this package's types for the form bodies, else androidasync's body itself.
     */
    public Object getBody() {
        Object body = request.getBody();
        if (body instanceof com.koushikdutta.async.http.body.MultipartFormDataBody) {
            return new MultipartFormDataBody((com.koushikdutta.async.http.body.MultipartFormDataBody) body);
        }
        if (body instanceof com.koushikdutta.async.http.body.UrlEncodedFormBody) {
            return new UrlEncodedFormBody((com.koushikdutta.async.http.body.UrlEncodedFormBody) body);
        }
        return body;
    }

    public void setEndCallback(CompletedCallback callback) {
        request.setEndCallback(callback);
    }
}
