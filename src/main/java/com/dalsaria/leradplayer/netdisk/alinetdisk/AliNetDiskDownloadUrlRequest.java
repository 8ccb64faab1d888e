/*
 * Requests a download link for one file in an Ali net disk drive. It posts drive_id and file_id as
 * JSON to GET_DOWNLOAD_URL and reads the result as AliNetDiskDownloadUrlInfo.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskDownloadUrlInfo;

import java.util.HashMap;
import java.util.Map;

public class AliNetDiskDownloadUrlRequest extends HttpRequest<AliNetDiskDownloadUrlInfo> {
    public String drive_id;
    public String file_id;
    public String access_token;

    public AliNetDiskDownloadUrlRequest(String drive_id, String file_id, String access_token) {
        this.drive_id = drive_id;
        this.file_id = file_id;
        this.access_token = access_token;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {
            {
                put("Content-Type", "application/json");
                // The token is sent exactly as passed in; no scheme prefix is added here.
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
        return AliNetDiskInterface.GET_DOWNLOAD_URL;
    }

    /**
     * The request's fields as the JSON body of postJson.
     */
    @Override
    public String getJsonBody() {
        // Gson writes each of the three fields declared here, so access_token also appears in the
        // body beside drive_id and file_id.
        return new com.google.gson.Gson().toJson(this);
    }
}
