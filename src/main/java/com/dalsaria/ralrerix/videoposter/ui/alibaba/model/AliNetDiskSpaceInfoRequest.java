/*
 * Queries space information with the constructor's token as Authorization. The body is a JSON
 * object whose only field is the client id from VideoPosterLib.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

import com.alibaba.fastjson.JSONObject;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.videoposterlib.VideoPosterLib;

import java.util.HashMap;
import java.util.Map;

public class AliNetDiskSpaceInfoRequest extends HttpRequest<AliNetDiskSpaceInfo> {
    public String access_token;

    public AliNetDiskSpaceInfoRequest(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public String getUrl() {
        return "https://open.aliyundrive.com/adrive/v1.0/user/getSpaceInfo";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getJsonBody() {
        JSONObject jsonObject = new JSONObject();
        // The client id is read from VideoPosterLib each time the body is built, not stored on the
        // request.
        jsonObject.put("client_id", VideoPosterLib.getAliNetDiskClientID());
        return jsonObject.toJSONString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {{
            put("Content-Type", "application/json");
            put("Authorization", access_token);
        }};
    }
}
