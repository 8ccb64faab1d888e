package app.network.request;

import app.ad.response.BaseResponse;

/**
 * Creates the requests to the ad server.
 */
public class RequestFactory {
    public <R extends BaseResponse> HttpRequest2<R> createRequest(String url, R pendingResponse) {
        return new HttpRequest2<>(url, pendingResponse);
    }
}
