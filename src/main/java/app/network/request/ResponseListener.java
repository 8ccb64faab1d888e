package app.network.request;

import app.ad.response.BaseResponse;

/**
 * Observer of every parsed response.
 */
public interface ResponseListener {
    void onResponse(HttpRequest2<?> request, BaseResponse response);
}
