/*
 * POSTs a file pick code to the download-url endpoint, authorised by the given token, and expects
 * a reply parsed into OneOneFiveNetDiskVideoPlayInfo.
 */
package com.dalsaria.leradplayer.netdisk.oneonefive;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.leradplayer.netdisk.oneonefive.model.OneOneFiveNetDiskVideoPlayInfo;

import java.util.HashMap;
import java.util.Map;

public class OneOneFiveNetDiskPlayInfoRequest extends HttpRequest<OneOneFiveNetDiskVideoPlayInfo> {
    public String access_token;
    public String pick_code;

    /**
     * The arguments are pick code first and then token, the reverse of the field order.
     */
    public OneOneFiveNetDiskPlayInfoRequest(String pickCode,String accessToken) {
        this.access_token = accessToken;
        this.pick_code = pickCode;
    }

    @Override
    public String getUrl() {
        return OneOneFiveDiskInterface.Post.DOWNLOAD_URL;
    }


    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {
            {
                // The token is sent unchanged, so it must already include its scheme, as the
                // "Bearer " form from OneOneFiveNetDiskAccessTokenUtil does.
                put("Authorization", access_token);
                put("User-Agent", "Lavf/62.3.100");
            }
        };
    }


    @Override
    public Map<String, String> getParams() {
        return new HashMap<String, String>() {
            {
                put("pick_code", pick_code);
            }
        };
    }
}
