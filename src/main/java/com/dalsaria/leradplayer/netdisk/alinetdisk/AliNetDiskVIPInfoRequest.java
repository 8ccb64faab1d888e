package com.dalsaria.leradplayer.netdisk.alinetdisk;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVIPInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The VIP state of the signed-in account (POST, token in Authorization).
 */
public class AliNetDiskVIPInfoRequest extends HttpRequest<AliNetDiskVIPInfo> {
    public String access_token;

    public AliNetDiskVIPInfoRequest(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {
            {
                put("Content-Type", "application/json");
                put("Authorization", access_token);
            }
        };
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return AliNetDiskInterface.GET_VIP_INFO;
    }
}
