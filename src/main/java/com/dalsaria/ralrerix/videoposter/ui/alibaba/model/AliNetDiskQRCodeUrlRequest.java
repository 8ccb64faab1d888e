/*
 * Asks for a login QR code through a JSON POST with no authorisation header. The client
 * credentials come from VideoPosterLib when the object is created, and the image size and
 * requested scopes are public fields that the body serialises.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.videoposterlib.VideoPosterLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliNetDiskQRCodeUrlRequest extends HttpRequest<AliNetDiskQRCodeUrlResponse> {
    /**
     * Both credentials are read once, during field initialisation, so later changes in
     * VideoPosterLib do not reach an existing request.
     */
    public String client_id = VideoPosterLib.getAliNetDiskClientID();
    public String client_secret = VideoPosterLib.getAliNetDiskSecretID();
    /**
     * The requested image is square, 430 by 430.
     */
    public int width = 430;
    public int height = 430;
    /**
     * 只读权限
     */
    public List<String> scopes = new ArrayList<String>() {{
        add("user:base");
        add("file:all:read");
    }};


    @Override
    public String getUrl() {
        return "https://open.aliyundrive.com/oauth/authorize/qrcode";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {{
            put("Content-Type", "application/json");
        }};
    }

    /**
     * The request's fields as the JSON body of postJson.
     */
    @Override
    public String getJsonBody() {
        // Gson writes the object's non-transient fields reflectively, so adding, renaming or
        // removing a field here changes the request body.
        return new com.google.gson.Gson().toJson(this);
    }
}
