package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;

import java.util.Map;

/**
 * The login QR code's image itself (GET of the url the QR code request gave); its bytes, not JSON.
 */
public class AliNetDiskQRCodeImageRequest extends HttpRequest<AliNetDiskQRCodeImageResponse> {
    public String url;

    public AliNetDiskQRCodeImageRequest(String url) {
        this.url = url;
    }

    @Override
    protected AliNetDiskQRCodeImageResponse parse(byte[] body) {
        AliNetDiskQRCodeImageResponse response = new AliNetDiskQRCodeImageResponse();
        response.setBodyBytes(body);
        return response;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
