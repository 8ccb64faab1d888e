package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskInterface;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;

import java.util.Map;

/**
 * The scan state of a login QR code, by its sid (GET).
 */
public class AliNetDiskLoginStateRequest extends HttpRequest<AliNetDiskLoginStateResponse> {
    public String sid;

    public AliNetDiskLoginStateRequest(String sid) {
        this.sid = sid;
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
        return String.format(AliNetDiskInterface.GET_LOGIN_STATE, sid);
    }
}
