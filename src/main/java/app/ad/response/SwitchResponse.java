package app.ad.response;

import org.json.JSONObject;

/**
 * The SDK switch: status 0 on, 1 off; nexttime is when to ask again (ms since the epoch).
 */
public class SwitchResponse extends BaseResponse {
    public int status = 1;
    public Long nextTime;

    @Override
    public void parseJson(JSONObject object) throws Throwable {
        status = object.optInt("status", 1);
        nextTime = object.has("nexttime") ? object.getLong("nexttime") : null;
    }

    public int getStatus() {
        return status;
    }

    public Long getNextTime() {
        return nextTime;
    }
}
