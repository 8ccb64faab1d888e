package com.dalsaria.leradplayer.netdisk.oneonefive;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Exchanges the refresh token for new tokens, sent as a form-encoded POST.
 */
public class OneOneFiveNetDiskRefreshAccessTokenRequest extends HttpRequest<OneOneFiveNetDiskAccessTokenResponse> {

    public String refresh_token;

    public OneOneFiveNetDiskRefreshAccessTokenRequest(String refreshToken) {
        this.refresh_token = refreshToken;
    }

    @Override
    public String getUrl() {
        return OneOneFiveDiskInterface.Post.ACCESS_TOKEN_REFRESH;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {
            {
                put("Content-Type", "application/x-www-form-urlencoded");
            }
        };
    }

    @Override
    public Map<String, String> getParams() {
        return new HashMap<String, String>() {
            {
                put("refresh_token", refresh_token);
            }
        };
    }
}
