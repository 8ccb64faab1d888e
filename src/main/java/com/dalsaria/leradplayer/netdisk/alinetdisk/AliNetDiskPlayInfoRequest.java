/*
 * Requests preview playback info for a video file. It posts drive_id, file_id, category, the
 * subtitle, expiry and VIP flags, and the token as a JSON body to GET_PLAY_INFO, with the token
 * also in the Authorization header.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVideoPlayInfo;

import java.util.HashMap;
import java.util.Map;

public class AliNetDiskPlayInfoRequest extends HttpRequest<AliNetDiskVideoPlayInfo> {

    public String drive_id;
    public String file_id;
    public String category;
    public boolean get_subtitle_info;
    /**
     * A String, so Gson writes it quoted, as "10800", rather than as a number.
     */
    public String url_expire_sec;
    public boolean only_vip;
    public String access_token;

    public AliNetDiskPlayInfoRequest(String drive_id, String file_id, String category, String access_token) {
        this.drive_id = drive_id;
        this.file_id = file_id;
        this.category = category;
        this.access_token = access_token;
        // 默认
        url_expire_sec = "10800";
        get_subtitle_info = true;
        only_vip = true;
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
        return AliNetDiskInterface.GET_PLAY_INFO;
    }


    /**
     * The request's fields as the JSON body of postJson.
     */
    @Override
    public String getJsonBody() {
        return new com.google.gson.Gson().toJson(this);
    }
}
