package app.ad.request;

import java.util.Collections;

import app.ad.model.TransmitRequest;
import app.ad.response.ErrorResponse;
import app.network.request.RequestFactory;
import app.network.request.ResponseCallback;
import app.server.ServerUrls;

/**
 * Sends a triggered ad result (the row is deleted once the server took it) and reports click
 * events such as opening an installed app.
 */
public class AdRequestCache {

    public RequestTransmitter transmitter = new RequestTransmitter();
    public RequestFactory requestFactory = new RequestFactory();

    public void sendRequest(TransmitRequest request) throws Throwable {
        transmitter.sendRequests(Collections.singletonList(request));
    }

    public void reportJump(long adId, String event, int eventId) {
        requestFactory.createRequest(ServerUrls.resultUrl(), new ErrorResponse())
                .setPost(true)
                .addParam("adid", adId)
                .addParam("event", event)
                .addParam("eventid", eventId)
                .build()
                .setCallback(new ResponseCallback<ErrorResponse>() {
                    @Override
                    public void onSuccess(ErrorResponse response) throws Throwable {
                    }

                    @Override
                    public void onError(int code, String msg, Throwable cause) throws Throwable {
                    }
                })
                .start();
    }
}
