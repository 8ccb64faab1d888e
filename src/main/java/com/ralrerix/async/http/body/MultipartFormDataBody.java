package com.ralrerix.async.http.body;

import com.koushikdutta.async.callback.DataCallback;

/**
 * A multipart/form-data request body read part by part: hands on to androidasync's MultipartFormDataBody.
 */
public class MultipartFormDataBody {

    private final com.koushikdutta.async.http.body.MultipartFormDataBody body;

    public MultipartFormDataBody(com.koushikdutta.async.http.body.MultipartFormDataBody body) {
        this.body = body;
    }

    public void setMultipartCallback(com.koushikdutta.async.http.body.MultipartFormDataBody.MultipartCallback callback) {
        body.setMultipartCallback(callback);
    }

    public void setDataCallback(DataCallback callback) {
        body.setDataCallback(callback);
    }

    public DataCallback getDataCallback() {
        return body.getDataCallback();
    }
}
