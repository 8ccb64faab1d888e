/*
 * Requests one page of a folder listing: the caller fixes the token, folder id, paging and sort
 * options at construction, getHeaders sends the token as Authorization, and getParams builds the
 * query from the fields on each call.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取文件列表
 */
public class OneOneFiveNetDiskFileListRequest extends HttpRequest<OneOneFiveNetDiskFileList> {
    /**
     * Sent unchanged as the Authorization header, so any prefix the server expects must already be
     * part of this string.
     */
    public String accessToken;
    public String drive_id;
    public int offset;
    public int limit;
    public String o;
    public String asc;

    public OneOneFiveNetDiskFileListRequest(String accessToken, String drive_id, int offset, int limit, String o, String asc) {
        this.accessToken = accessToken;
        this.drive_id = drive_id;
        this.offset = offset;
        this.limit = limit;
        this.o = o;
        this.asc = asc;
    }

    @Override
    public String getUrl() {
        return "https://proapi.115.com/open/ufile/files";
    }

    @Override
    public String getJsonBody() {
        // Always the empty JSON object "{}", so the listing options travel only as parameters.
        return new JSONObject().toJSONString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {{
            put("Authorization", accessToken);
            put("User-Agent", "Lavf/62.3.100");
        }};
    }

    @Override
    public Map<String, String> getParams() {
        return new HashMap<String, String>() {{
            // Optional values are left out when null or empty instead of being sent blank;
            // drive_id goes out under the key cid. For offset 20 and limit 50 the map holds "20"
            // and "50".
            if (!TextUtils.isEmpty(drive_id)) {
                put("cid", String.valueOf(drive_id));
            }
            // 偏移量
            put("offset", String.valueOf(offset));
            // 返回条目
            put("limit", String.valueOf(limit));
            // cur and show_dir are fixed at "1" for every call.
            put("cur", "1");
            // 是否显示目录
            put("show_dir", "1");

            // 排序
            if (!TextUtils.isEmpty(o)) {
                put("o", String.valueOf(o));
            }
            // 是否升序
            if (!TextUtils.isEmpty(asc)) {
                put("asc", String.valueOf(asc));
            }
        }};
    }
}
