/*
 * Describes a recursive file search under one folder, filtered by mediaType, with an MD5 signature
 * carried in the headers. getParams sends filename, folderId, iconOption, mediaType and recursive.
 * getHeaders signs the access token, a fresh timestamp and those same five pairs. The two methods
 * repeat the values by hand, so a change to one parameter must be made in both or the signature
 * will not match.
 */
package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.MD5Util;

import java.util.LinkedHashMap;
import java.util.Map;

public class TianyiSearchFilesRequest extends HttpRequest<TianyiSearchFilesResponse> {

    private String accessToken;
    private long folderId;
    private int mediaType;

    public TianyiSearchFilesRequest(String accessToken, long folderId, int mediaType) {
        this.accessToken = accessToken;
        this.folderId = folderId;
        this.mediaType = mediaType;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("AccessToken", accessToken);
        // Taken once per getHeaders call and reused in the signed text below, so the header and
        // the signature always agree.
        headers.put("Timestamp", "" + System.currentTimeMillis());

        headers.put("Accept", "application/json;charset=UTF-8");
        headers.put("Host", "api.cloud.189.cn");
        headers.put("Sign-type", "1");

        Map<String, String> signs = new LinkedHashMap<>();
        signs.put("AccessToken", accessToken);
        signs.put("Timestamp", headers.get("Timestamp"));

        signs.put("filename", ".");
        signs.put("folderId", "" + folderId);
        signs.put("iconOption", "2");
        signs.put("mediaType", "" + mediaType);
        signs.put("recursive", "1");

        // Build "key=value&..." and sign it with MD5
        StringBuilder b = new StringBuilder();
        // With folderId 5 and mediaType 1, the text becomes
        // "AccessToken=<token>&Timestamp=<ms>&filename=.&folderId=5&iconOption=2&mediaType=1&recursive=1"
        // once the trailing '&' is removed. Keys appear in insertion order, not sorted order.
        for (String key : signs.keySet()) {
            String val = signs.get(key);
            b.append(key);
            b.append("=");
            b.append(val);
            b.append("&");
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
        params.put("filename", ".");
        params.put("folderId", "" + folderId);
        params.put("iconOption", "2");
        params.put("mediaType", "" + mediaType);
        params.put("recursive", "1");
        return params;
    }

    @Override
    public String getUrl() {
        return "https://api.cloud.189.cn/open/file/searchFiles.action";
    }
}
