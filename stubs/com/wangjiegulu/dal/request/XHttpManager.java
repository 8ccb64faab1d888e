// Stand-in for the unserved open-source library com.wangjiegulu:dal-request (HTTP requests through
// OkHttp returning Rx observables), written from the callers in this tree.
package com.wangjiegulu.dal.request;

import android.app.Application;

import com.wangjiegulu.dal.request.core.converter.IResponseConverter;
import com.wangjiegulu.dal.request.core.interceptor.IOriginResponseInterceptor;
import com.wangjiegulu.dal.request.core.interceptor.IRequestInterceptor;
import com.wangjiegulu.dal.request.core.interceptor.IResponseInterceptor;
import com.wangjiegulu.dal.request.core.interceptor.IResponseRetryInterceptor;
import com.wangjiegulu.dal.request.gson.DefaultGsonResponseConverter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The settings every XRequest runs with: interceptors, response converter, retry count, timeout,
 * and the OkHttp client.
 */
public final class XHttpManager {
    private static final XHttpManager INSTANCE = new XHttpManager();

    private Application application;
    private final List<IRequestInterceptor> requestHeadInterceptors = new CopyOnWriteArrayList<>();
    private final List<IRequestInterceptor> requestParamsInterceptors = new CopyOnWriteArrayList<>();
    private IRequestInterceptor requestSubmitParamsInterceptor;
    private IOriginResponseInterceptor originResponseInterceptor;
    private IResponseRetryInterceptor responseRetryInterceptor;
    private final List<IResponseInterceptor> responseInterceptors = new CopyOnWriteArrayList<>();
    private IResponseConverter responseConverter = DefaultGsonResponseConverter.create(null);
    private int retryCount;
    private long timeoutSeconds = 15;
    private boolean debug;
    private OkHttpClient okHttpClient;

    private XHttpManager() {
    }

    public static XHttpManager getInstance() {
        return INSTANCE;
    }

    public XHttpManager setApplication(Application application) {
        this.application = application;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    public XHttpManager addRequestHeadInterceptor(IRequestInterceptor interceptor) {
        requestHeadInterceptors.add(interceptor);
        return this;
    }

    public XHttpManager addRequestParamsInterceptor(IRequestInterceptor interceptor) {
        requestParamsInterceptors.add(interceptor);
        return this;
    }

    public XHttpManager setRequestSubmitParamsInterceptor(IRequestInterceptor interceptor) {
        this.requestSubmitParamsInterceptor = interceptor;
        return this;
    }

    public XHttpManager setOriginResponseInterceptor(IOriginResponseInterceptor interceptor) {
        this.originResponseInterceptor = interceptor;
        return this;
    }

    public XHttpManager setResponseRetryInterceptor(IResponseRetryInterceptor interceptor) {
        this.responseRetryInterceptor = interceptor;
        return this;
    }

    public XHttpManager addResponseInterceptor(IResponseInterceptor interceptor) {
        responseInterceptors.add(interceptor);
        return this;
    }

    public XHttpManager setResponseConverter(IResponseConverter responseConverter) {
        this.responseConverter = responseConverter;
        return this;
    }

    public XHttpManager setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public XHttpManager setTimeoutSeconds(long timeoutSeconds) {
        synchronized (this) {
            this.timeoutSeconds = timeoutSeconds;
            this.okHttpClient = null;
        }
        return this;
    }

    public XHttpManager setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public List<IRequestInterceptor> getRequestHeadInterceptors() {
        return requestHeadInterceptors;
    }

    public List<IRequestInterceptor> getRequestParamsInterceptors() {
        return requestParamsInterceptors;
    }

    public IRequestInterceptor getRequestSubmitParamsInterceptor() {
        return requestSubmitParamsInterceptor;
    }

    public IOriginResponseInterceptor getOriginResponseInterceptor() {
        return originResponseInterceptor;
    }

    public IResponseRetryInterceptor getResponseRetryInterceptor() {
        return responseRetryInterceptor;
    }

    public List<IResponseInterceptor> getResponseInterceptors() {
        return responseInterceptors;
    }

    public IResponseConverter getResponseConverter() {
        return responseConverter;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimeoutSeconds() {
        return timeoutSeconds;
    }

    /** The shared client, with the manager's timeout. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
