// Stand-in for the unserved open-source library com.wangjiegulu:dal-request (HTTP requests through
// OkHttp returning Rx observables), written from the callers in this tree.
package com.wangjiegulu.dal.request.core.interceptor;

import com.wangjiegulu.dal.request.core.request.XRequest;

/** Sees the converted response object; throwing fails the request. */
public interface IResponseInterceptor {
    void onResponseIntercept(XRequest xRequest, Object response) throws Throwable;
}
