// Stand-in for the unserved open-source library com.wangjiegulu:dal-request (HTTP requests through
// OkHttp returning Rx observables), written from the callers in this tree.
package com.wangjiegulu.dal.request.core.interceptor;

import com.wangjiegulu.dal.request.core.request.XRequest;

/** Decides whether a failed request is sent again; retryTime counts the failures from 1. */
public interface IResponseRetryInterceptor {
    boolean onResponseRetryIntercept(XRequest xRequest, Integer retryTime, Throwable throwable) throws Exception;
}
