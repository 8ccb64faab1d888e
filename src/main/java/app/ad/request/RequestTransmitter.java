package app.ad.request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import app.ad.model.TransmitRequest;
import app.ad.response.ErrorResponse;
import app.cache.dao.DaoProvider;
import app.network.request.RequestFactory;
import app.network.request.ResponseCallback;
import app.server.ServerUrls;

/**
 * Sends stored display results (transmit_request rows) to the result URL of the ad server and
 * deletes the rows the server has taken.
 */
public class RequestTransmitter {

    public RequestFactory requestFactory = new RequestFactory();

    public void sendRequests(final List<TransmitRequest> requests) throws Throwable {
        if (requests == null || requests.isEmpty()) {
            return;
        }
        requestFactory.createRequest(ServerUrls.resultUrl(), new ErrorResponse())
                .setPost(true)
                .setSync(true)
                .addParam("results", toJson(requests))
                .build()
                .setCallback(new ResponseCallback<ErrorResponse>() {
                    @Override
                    public void onSuccess(ErrorResponse response) throws Throwable {
                        if (response.isSuccess()) {
                            delete(requests);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, Throwable cause) throws Throwable {
                    }
                })
                .start();
    }

    public static void delete(List<TransmitRequest> requests) throws Throwable {
        for (TransmitRequest request : requests) {
            DaoProvider.getInstance().getTransmitRequest().deleteWhere("uuid = ?", new String[]{request.getUuid()});
        }
    }

    public static JSONArray toJson(List<TransmitRequest> requests) throws Throwable {
        JSONArray array = new JSONArray();
        for (TransmitRequest r : requests) {
            JSONObject o = new JSONObject();
            o.put("uuid", r.getUuid());
            o.putOpt("adid", r.getAdId());
            o.putOpt("placementid", r.getPlacementId());
            o.putOpt("adposition", r.getAdPosition());
            o.putOpt("adkey", r.getAdKey());
            o.putOpt("displaytime", r.getDisplayTime());
            o.putOpt("duration", r.getDuration());
            o.putOpt("triggered", r.getIsTriggered());
            o.putOpt("adfrom", r.getAdFrom());
            o.putOpt("freqtype", r.getFreqType());
            o.putOpt("dailyfreq", r.getDailyFreq());
            o.putOpt("totalfreq", r.getTotalFreq());
            o.putOpt("packagename", r.getPackageName());
            array.put(o);
        }
        return array;
    }
}
