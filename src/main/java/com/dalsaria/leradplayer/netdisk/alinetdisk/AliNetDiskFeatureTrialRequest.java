/*
 * Asks the VIP feature trial endpoint to start a trial of the feature named by featureCode. It
 * authorizes with the given token and reads the reply as AliNetDiskFeatureTrailInfo.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFeatureTrailInfo;

import java.util.HashMap;
import java.util.Map;

public class AliNetDiskFeatureTrialRequest extends HttpRequest<AliNetDiskFeatureTrailInfo> {
    public String access_token;
    public String featureCode;

    public AliNetDiskFeatureTrialRequest(String access_token, String featureCode) {
        this.access_token = access_token;
        this.featureCode = featureCode;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {
            {
                put("Content-Type", "application/json");
                // Sent as given, with no scheme prefix added.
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
        return AliNetDiskInterface.GET_VIP_FEATURE_TRIAL;
    }

    /**
     * The request's fields as the JSON body of postJson.
     */
    @Override
    public String getJsonBody() {
        // Both declared fields are serialized, so the body carries access_token as well as
        // featureCode.
        return new com.google.gson.Gson().toJson(this);
    }
}
