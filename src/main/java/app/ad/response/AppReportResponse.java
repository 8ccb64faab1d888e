package app.ad.response;

import org.json.JSONObject;

/**
 * Answer of a report request; only its code is read.
 */
public class AppReportResponse extends BaseResponse {
    @Override
    public void parseJson(JSONObject object) throws Throwable {
    }
}
