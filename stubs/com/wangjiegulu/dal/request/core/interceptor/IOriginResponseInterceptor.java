// Stand-in for the unserved open-source library com.wangjiegulu:dal-request (HTTP requests through
// OkHttp returning Rx observables), written from the callers in this tree.
package com.wangjiegulu.dal.request.core.interceptor;

import com.wangjiegulu.dal.request.core.request.XRequest;

/** Sees (and may replace) the raw response body before it is converted. */
public interface IOriginResponseInterceptor {
    byte[] onOriginResponseIntercept(XRequest xRequest, byte[] bytes) throws Throwable;
}
