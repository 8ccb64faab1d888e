/*
 * Builds the signed parameters for the first step of QR login, which asks for a new uuid. paras
 * holds the current time in milliseconds, encrypted with TianyiUtil.appSecret. sign is an
 * HMAC-SHA1 over the four fixed values plus paras.
 */
package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.HMACSHA1Util;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.TianyiUtil;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.util.XXTEAUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class TianyiLoginUUIDRequest extends HttpRequest<TianyiLoginUUIDResponse> {

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appId", TianyiUtil.appId);
        params.put("clientType", "30040");
        params.put("format", "json");
        params.put("version", "v2.0");
        StringBuilder b = new StringBuilder();
        b.append("timeStamp=");
        // The time is read on each getParams call, so two calls give different paras and sign
        // values. The map sent must come from a single call, since paras and sign only match
        // within it.
        b.append(System.currentTimeMillis());
        params.put("paras", XXTEAUtil.encrypt(b.toString(), TianyiUtil.appSecret));

        // Sign over the concatenated parameter values in insertion order
        b = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            b.append(entry.getValue());
        }

        params.put("sign", HMACSHA1Util.HmacSHA1Encrypt(b.toString(), TianyiUtil.appSecret));
        return params;
    }

    @Override
    public String getUrl() {
        return "https://open.e.189.cn/gw/qrLogin/getUuid.do";
    }
}
