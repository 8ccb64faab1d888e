package com.dalsaria.alps.tools.http.interceptor;

import com.dalsaria.alps.tools.http.AlpsRequest;

/**
 * Fills each analytics request with the app's device and user fields before it is sent.
 */
public interface RequestParamsInterceptor {

    void onRequestInterceptor(AlpsRequest request);
}
