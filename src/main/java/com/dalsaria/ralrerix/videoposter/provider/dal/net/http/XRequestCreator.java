/*
 * Builds an XRequest for a given URL, with a minimum request time of 300 set before it is
 * returned.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http;

import com.wangjiegulu.dal.request.core.request.XRequest;

public class XRequestCreator {
    public XRequest createRequest(String url) {
        XRequest xRequest = XRequest.create(url);
        xRequest.setMinRequestTime(300);
        return xRequest;
    }
}
