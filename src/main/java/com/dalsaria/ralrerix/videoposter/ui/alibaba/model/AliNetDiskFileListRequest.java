/*
 * Builds one page of a folder listing as a JSON POST body, authorised by the given token. The
 * drive and parent folder identify what to list, and marker selects the page: each request asks
 * for at most 100 entries sorted by name ascending. Fetching later pages means building a new
 * request with the next marker.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class AliNetDiskFileListRequest extends HttpRequest<AliNetDiskFileList> {

    public String drive_id;
    public String parent_file_id;
    public String marker;
    public String accessToken;

    public AliNetDiskFileListRequest(String accessToken, String drive_id, String parent_file_id, String marker) {
        this.accessToken = accessToken;
        this.drive_id = drive_id;
        this.parent_file_id = parent_file_id;
        this.marker = marker;
    }

    @Override
    public String getUrl() {
        return "https://open.aliyundrive.com/adrive/v1.0/openFile/list";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getJsonBody() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("drive_id", drive_id);
        jsonObject.put("parent_file_id", parent_file_id);
        // The key is left out when marker is null or empty, so a first-page request has no marker
        // field at all.
        if (!TextUtils.isEmpty(marker)) {
            jsonObject.put("marker", marker);
        }
        // Paging depends on a fixed sort order, so these two values should stay the same for every
        // page of one listing.
        jsonObject.put("order_by", "name");
        jsonObject.put("order_direction", "ASC");
        // The limit is written as the string "100", not as a JSON number.
        jsonObject.put("limit", "100");
        return jsonObject.toJSONString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {{
            put("Content-Type", "application/json");
            put("Authorization", accessToken);
        }};
    }
}
