/*
 * Builds the request for the account-info endpoint of the disk's open API, and the reply is parsed
 * into OneOneFiveNetDiskDriveInfo. The presenter sends it with get(). It sends no query parameters
 * and an empty JSON object as the body. The token given to the constructor goes in the
 * Authorization header, together with a fixed User-Agent.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.file;

import com.alibaba.fastjson.JSONObject;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskDriveInfo;

import java.util.HashMap;
import java.util.Map;

public class OneOneFiveNetDiskDriveInfoRequest extends HttpRequest<OneOneFiveNetDiskDriveInfo> {

    public String access_token;

    public OneOneFiveNetDiskDriveInfoRequest(String accessToken) {
        this.access_token = accessToken;
    }

    @Override
    public String getUrl() {
        return "https://proapi.115.com/open/user/info";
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
        return new HashMap<String, String>() {
            {
                // The token is sent exactly as passed in. The login screen stores it already
                // prefixed with "Bearer ", so no prefix is added here.
                put("Authorization", access_token);
                put("User-Agent", "Lavf/62.3.100");
            }
        };
    }
}
