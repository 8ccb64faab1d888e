/*
 * Form-encoded POST to the device-code-to-token endpoint carrying uid and code_verifier, whose
 * reply is typed as OneOneFiveNetDiskAccessTokenResponse.
 */
package com.dalsaria.leradplayer.netdisk.oneonefive;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class OneOneFiveNetDiskAccessTokenRequest extends HttpRequest<OneOneFiveNetDiskAccessTokenResponse> {

    public OneOneFiveNetDiskAccessTokenRequest(String uid, String codeVerifier) {
        this.uid = uid;
        this.code_verifier = codeVerifier;
    }

    public String uid;
    public String code_verifier;

    @Override
    public String getUrl() {
        return OneOneFiveDiskInterface.Post.ACCESS_TOKEN;
    }


    @Override
    public Map<String, String> getHeaders() {
        // Double-brace initialisation builds a new anonymous HashMap subclass on each call.
        return new HashMap<String, String>() {
            {
                put("Content-Type", "application/x-www-form-urlencoded");
                put("User-Agent", "Lavf/62.3.100");
            }
        };
    }


    @Override
    public Map<String, String> getParams() {
        return new HashMap<String, String>() {
            {
                // Field values go into the map as they are, including null.
                put("uid", uid);
                put("code_verifier", code_verifier);
            }
        };
    }

}
