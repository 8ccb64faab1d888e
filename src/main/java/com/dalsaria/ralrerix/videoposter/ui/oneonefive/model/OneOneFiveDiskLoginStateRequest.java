/*
 * Builds the status poll for a shown QR code: the constructor copies uid, time and sign from the
 * QR response data, and getParams sends them as query fields with a fixed User-Agent header.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.model;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class OneOneFiveDiskLoginStateRequest extends HttpRequest<OneOneFiveNetDiskLoginStateResponse> {
    public String uid;
    public long time;
    public String sign;

    /**
     * data must be non-null or this throws; the presenter only builds the request after storing a
     * QR response.
     */
    public OneOneFiveDiskLoginStateRequest(OneOneFiveNetDiskQRCodeUrlResponse.Data data) {
        this.uid = data.uid;
        this.time = data.time;
        this.sign = data.sign;
    }

    @Override
    public String getUrl() {
        return "https://qrcodeapi.115.com/get/status/";
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>() {{
            put("User-Agent", "Lavf/62.3.100");
        }};
    }

    @Override
    public Map<String, String> getParams() {
        // Built on each call from the current fields; time becomes decimal text, so 1234 is sent
        // as "1234".
        return new HashMap<String, String>() {{
            put("uid", uid);
            put("time", String.valueOf(time));
            put("sign", sign);
        }};
    }
}
