// Stand-in for the unserved open-source library com.wangjiegulu:dal-request (HTTP requests through
// OkHttp returning Rx observables), written from the callers in this tree.
package com.wangjiegulu.dal.request.core.converter;

import com.wangjiegulu.dal.request.core.request.XRequest;

/** Turns a response body into an object of the requested class. */
public interface IResponseConverter {
    <T> T convert(XRequest xRequest, byte[] body, Class<T> clazz) throws Exception;
}
