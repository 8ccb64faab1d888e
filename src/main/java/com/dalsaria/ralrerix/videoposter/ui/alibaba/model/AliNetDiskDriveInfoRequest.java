/*
 * Describes a drive-info query for the shared HttpRequest machinery. It has a fixed endpoint, no
 * URL parameters, an empty JSON object as body, and JSON headers that carry the constructor's
 * token unchanged as Authorization.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

import com.alibaba.fastjson.JSONObject;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class AliNetDiskDriveInfoRequest extends HttpRequest<AliNetDiskDriveInfo> {

    public String access_token;

    public AliNetDiskDriveInfoRequest(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public String getUrl() {
        return "https://open.aliyundrive.com/adrive/v1.0/user/getDriveInfo";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getJsonBody() {
        return new JSONObject().toJSONString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {{
            put("Content-Type", "application/json");
            // access_token is read each time getHeaders runs, so assigning the public field after
            // construction affects later requests.
            put("Authorization", access_token);
        }};
    }
}
