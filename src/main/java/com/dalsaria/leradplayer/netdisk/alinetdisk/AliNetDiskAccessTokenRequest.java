/*
 * Builds the token request for the Ali net disk OAuth endpoint, either exchanging an authorization
 * code or renewing with a refresh token. The constructor picks the grant type. getJsonBody then
 * sends the client credentials, the grant type and one of code or refresh_token as a JSON object
 * posted to GET_ACCESS_TOKEN.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.videoposterlib.VideoPosterLib;

import java.util.HashMap;
import java.util.Map;

public class AliNetDiskAccessTokenRequest extends HttpRequest<AliNetDiskAccessTokenResponse> {


    public String client_id;
    public String client_secret;
    public String grant_type;
    public String code;
    public String refresh_token;

    public AliNetDiskAccessTokenRequest(String code, String refreshToken) {
        client_id = VideoPosterLib.getAliNetDiskClientID();
        client_secret = VideoPosterLib.getAliNetDiskSecretID();
        // A non-empty code wins. With code "" or null the request uses the refresh_token grant,
        // which is how AliNetDiskAccessTokenUtil calls it, with an empty code.
        if (!TextUtils.isEmpty(code)) {
            grant_type = "authorization_code";
            this.code = code;
        } else {
            grant_type = "refresh_token";
            this.refresh_token = refreshToken;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {
            {
                put("Content-Type", "application/json");
            }
        };
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getJsonBody() {
        JSONObject data = new JSONObject();
        data.put("client_id", client_id);
        data.put("client_secret", client_secret);
        data.put("grant_type", grant_type);
        // Uses the same test on code as the constructor, so the body key matches grant_type.
        if (!TextUtils.isEmpty(code)) {
            data.put("code", code);
        } else {
            data.put("refresh_token", refresh_token);
        }
        return data.toJSONString();
    }

    @Override
    public String getUrl() {
        return AliNetDiskInterface.GET_ACCESS_TOKEN;
    }
}
