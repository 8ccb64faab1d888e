package app.ad.response;

import org.json.JSONObject;

/**
 * Answer of the has-ad query: {"code":0,"status":true}.
 */
public class StatusResponse extends BaseResponse {
    public boolean status;

    @Override
    public void parseJson(JSONObject object) throws Throwable {
        status = object.optBoolean("status", false);
    }

    public boolean getStatus() {
        return status;
    }
}
