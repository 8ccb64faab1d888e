/*
 * Decides whether a failed request is retried: only network errors qualify, and only while
 * retryTime is at most the request's retry count. Each network error seen while NetUtil reports a
 * usable connection also calls WebApiConstants.exchangeHost, whether or not a retry follows.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.response;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.NetUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.webapi.WebApiConstants;
import com.wangjiegulu.dal.request.core.interceptor.IResponseRetryInterceptor;
import com.wangjiegulu.dal.request.core.request.XRequest;
import com.wangjiegulu.dal.request.util.ExceptionUtil;

public class ResponseRetryInterceptor implements IResponseRetryInterceptor {
    @Override
    public boolean onResponseRetryIntercept(XRequest xRequest, Integer retryTime, Throwable throwable) throws Exception {
        boolean netWorkError = ExceptionUtil.isNetworkError(throwable);
        /**
         * 判断主线是否链接成功，如果链接失败，切换到备线
         */
        if (NetUtil.isNetAvailable(ProviderApplication.getInstance().getApplication()) && netWorkError) {
            WebApiConstants.exchangeHost();
        }
        // Example: with getRetryCount() of 2, retryTime 2 is retried and retryTime 3 stops.
        return retryTime <= xRequest.getRetryCount() && (netWorkError);
    }
}
