/*
 * Posts the form that asks for a login QR code: a client id from VideoPosterLib, the challenge
 * passed in, and the fixed method text sha256, with a form-encoded Content-Type and a fixed
 * User-Agent.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.model;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.videoposterlib.VideoPosterLib;

import java.util.HashMap;
import java.util.Map;

public class OneOneFiveQRCodeUrlRequest extends HttpRequest<OneOneFiveNetDiskQRCodeUrlResponse> {
    /**
     * Field initialisers run before the constructor body, so the client id is read once for each
     * request object.
     */
    public String client_id = VideoPosterLib.getOneOneFiveDiskClientID();
    public String code_challenge;
    public String code_challenge_method;

    public OneOneFiveQRCodeUrlRequest(String codeChallenge) {
        this.code_challenge = codeChallenge;
        // Fixed for every request; the constructor takes only the challenge.
        this.code_challenge_method = "sha256";
    }

    @Override
    public String getUrl() {
        return "https://passportapi.115.com/open/authDeviceCode";
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {{
            put("Content-Type", "application/x-www-form-urlencoded");
            put("User-Agent", "Lavf/62.3.100");
        }};
    }

    @Override
    public Map<String, String> getParams() {
        // Built fresh from the fields on each call, so a field changed after construction is sent
        // as it stands.
        return new HashMap<String, String>() {{
            put("client_id", client_id);
            put("code_challenge", code_challenge);
            put("code_challenge_method", code_challenge_method);
        }};

    }
}
