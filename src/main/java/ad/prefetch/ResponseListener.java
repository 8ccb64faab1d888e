package ad.prefetch;

import app.ad.response.AppReportResponse;
import app.network.request.ResponseCallback;

/**
 * Sends the app report (distribution, version and channel of the app the ads run in).
 */
public interface ResponseListener {
    void onRequest(String appDisId, String subDistributionId, String appVerId, String appVerName,
                   String channelId, String packageName, ResponseCallback<AppReportResponse> responseCallback);
}
