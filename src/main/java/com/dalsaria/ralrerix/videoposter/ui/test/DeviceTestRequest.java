package com.dalsaria.ralrerix.videoposter.ui.test;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.webapi.WebApiConstants;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpRequest;

import java.util.Map;

/**
 * Fetches the device-test clips from the app's backend.
 */
public class DeviceTestRequest extends HttpRequest<DeviceTestResponse> {

    @Override
    public String getUrl() {
        return WebApiConstants.formatHttpWebApi("/v1/core/deviceTest");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
