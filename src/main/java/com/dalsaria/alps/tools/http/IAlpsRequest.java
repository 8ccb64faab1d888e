package com.dalsaria.alps.tools.http;

/**
 * Callback for HttpRequestRunnable, receiving the full response text or the exception with the
 * response code.
 */
public interface IAlpsRequest {

    void onResponse(String result) throws Exception;

    void onError(Exception e, int responseCode) throws Exception;
}
