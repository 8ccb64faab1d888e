package app.ad.response;

import org.json.JSONObject;

/**
 * A response of the ad server: {"code": 0, "msg": "...", ...}. code 0 is success; the rest of the
 * object is read by parseJson of the subclass.
 */
public abstract class BaseResponse {
    public int code = -1;
    public String msg;

    public void parse(String json, Class<?> type) throws Throwable {
        JSONObject object = new JSONObject(json);
        code = object.optInt("code", -1);
        msg = object.optString("msg", null);
        parseJson(object);
    }

    public abstract void parseJson(JSONObject object) throws Throwable;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }
}
