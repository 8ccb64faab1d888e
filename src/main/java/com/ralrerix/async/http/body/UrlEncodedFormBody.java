package com.ralrerix.async.http.body;

import com.koushikdutta.async.http.Multimap;

/**
 * An application/x-www-form-urlencoded request body: hands on to androidasync's UrlEncodedFormBody.
 */
public class UrlEncodedFormBody {

    private final com.koushikdutta.async.http.body.UrlEncodedFormBody body;

    public UrlEncodedFormBody(com.koushikdutta.async.http.body.UrlEncodedFormBody body) {
        this.body = body;
    }

    public Multimap get() {
        return body.get();
    }
}
