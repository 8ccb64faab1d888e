package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.TianyiUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Exchanges the login's token for a fresh access token (refresh grant).
 */
public class TianyiAccessTokenRequest extends HttpRequest<TianyiAccessTokenResponse> {

    private String refreshToken;

    public TianyiAccessTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appKey", TianyiUtil.appKey);
        params.put("appSecret", TianyiUtil.tianyiyunSecret);
        params.put("grantType", "refresh_token");
        params.put("refreshToken", refreshToken);
        return params;
    }

    @Override
    public String getUrl() {
        return "https://api.cloud.189.cn/open/oauth2/accessToken.action";
    }
}
