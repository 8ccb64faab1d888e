package adsdk.core.base.provider.logic.ad.report;

import java.util.List;

import app.ad.model.TransmitRequest;
import app.ad.request.RequestTransmitter;
import app.ad.response.ErrorResponse;
import app.network.request.RequestFactory;
import app.network.request.ResponseCallback;
import app.server.ServerUrls;

/**
 * Sends display results at once. When they cannot be sent, the callback's run keeps them (in the
 * untriggered queue) for a later try; a refusal by the server goes to onError.
 */
public class ResultRequest {

    public interface Callback {
        void run();

        void onError();
    }

    public Callback callback;
    public RequestFactory requestFactory = new RequestFactory();

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void sendRequests(List<TransmitRequest> requests) throws Throwable {
        requestFactory.createRequest(ServerUrls.resultUrl(), new ErrorResponse())
                .setPost(true)
                .setSync(true)
                .addParam("results", RequestTransmitter.toJson(requests))
                .build()
                .setCallback(new ResponseCallback<ErrorResponse>() {
                    @Override
                    public void onSuccess(ErrorResponse response) throws Throwable {
                        if (!response.isSuccess() && callback != null) {
                            callback.onError();
                        }
                    }

                    @Override
                    public void onError(int code, String msg, Throwable cause) throws Throwable {
                        if (callback != null) {
                            callback.run();
                        }
                    }
                })
                .start();
    }
}
