package com.dalsaria.leradplayer.netdisk.alinetdisk;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFeatureListInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The VIP features of the signed-in account and their trial state (GET, token in Authorization).
 */
public class AliNetDiskFeatureListRequest extends HttpRequest<AliNetDiskFeatureListInfo> {
    public String access_token;

    public AliNetDiskFeatureListRequest(String access_token) {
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
        return AliNetDiskInterface.GET_VIP_FEATURE_LIST;
    }
}
