/*
 * Response hook that hands the raw response bytes back unchanged, so later parsing sees exactly
 * the bytes it received.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.response;

import com.wangjiegulu.dal.request.core.interceptor.IOriginResponseInterceptor;
import com.wangjiegulu.dal.request.core.request.XRequest;

public class OriginResponseEncryptInterceptor implements IOriginResponseInterceptor {
    private static final String TAG = "OriginResponseEncryptInterceptor";

    @Override
    public byte[] onOriginResponseIntercept(XRequest xRequest, byte[] bytes) throws Throwable {
        new String(bytes);
        xRequest.getUrl();
        // Returns the same array instance, not a copy.
        return bytes;
    }
}
