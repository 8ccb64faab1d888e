package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.MD5Util;

import java.util.LinkedHashMap;
import java.util.Map;

public class TianyiFileListRequest extends HttpRequest<TianyiFileListResponse> {

    private String accessToken;
    private long folderId;
    private int mediaType;

    public TianyiFileListRequest(String accessToken, long folderId, int mediaType) {
        this.accessToken = accessToken;
        this.folderId = folderId;
        this.mediaType = mediaType;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("AccessToken", accessToken);
        headers.put("Timestamp", "" + System.currentTimeMillis());
        headers.put("Accept", "application/json;charset=UTF-8");
        headers.put("Sign-type", "1");

        Map<String, String> signs = new LinkedHashMap<>();
        signs.put("AccessToken", accessToken);
        signs.put("Timestamp", headers.get("Timestamp"));
        signs.putAll(getParams());

        // "key=value&..." signed with MD5, as TianyiSearchFilesRequest does
        StringBuilder b = new StringBuilder();
        for (String key : signs.keySet()) {
            b.append(key).append("=").append(signs.get(key)).append("&");
        }
        if (b.length() > 0) {
            b.deleteCharAt(b.length() - 1);
        }
        headers.put("Signature", MD5Util.digest(b.toString()));
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("folderId", "" + folderId);
        params.put("mediaType", "" + mediaType);
        params.put("iconOption", "2");
        params.put("orderBy", "filename");
        params.put("descending", "false");
        params.put("pageNum", "1");
        params.put("pageSize", "1000");
        return params;
    }

    @Override
    public String getUrl() {
        return "https://api.cloud.189.cn/open/file/listFiles.action";
    }
}
