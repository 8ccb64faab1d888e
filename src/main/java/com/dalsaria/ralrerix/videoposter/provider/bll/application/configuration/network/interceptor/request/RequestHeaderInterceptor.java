/*
 * Stamps each XRequest with a gzip Accept-Encoding header and a JSON UTF-8 Content-Type, so every
 * request passing through declares the same body format.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.request;

import com.wangjiegulu.dal.request.core.interceptor.IRequestInterceptor;
import com.wangjiegulu.dal.request.core.request.XRequest;

public class RequestHeaderInterceptor implements IRequestInterceptor {


    @Override
    public void onRequestIntercept(XRequest xRequest) throws Throwable {
        xRequest.addHeader("Accept-Encoding", "gzip");
        xRequest.addHeader("Content-Type", "application/json;charset=utf-8");
    }
}
