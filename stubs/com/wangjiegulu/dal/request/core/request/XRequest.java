// Stand-in for the unserved open-source library com.wangjiegulu:dal-request (HTTP requests through
// OkHttp returning Rx observables), written from the callers in this tree.
package com.wangjiegulu.dal.request.core.request;

import android.util.Log;

import com.wangjiegulu.dal.request.XHttpManager;
import com.wangjiegulu.dal.request.core.interceptor.IOriginResponseInterceptor;
import com.wangjiegulu.dal.request.core.interceptor.IRequestInterceptor;
import com.wangjiegulu.dal.request.core.interceptor.IResponseInterceptor;
import com.wangjiegulu.dal.request.core.interceptor.IResponseRetryInterceptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import io.reactivex.Observable;
import io.reactivex.functions.BiPredicate;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request: url, method ("Get" or "Post"), parameters and headers. observable(clazz) sends
 * it when subscribed, through XHttpManager's interceptors: head and params interceptors, then the
 * submit-params interceptor (which sets the parameters actually sent). GET sends them in the query,
 * POST as a form body. The body goes through the origin-response interceptor, the converter and the
 * response interceptors. Failures are retried while the retry interceptor says so.
 */
public class XRequest {
    private static final String TAG = "XRequest";
    public static final String METHOD_GET = "Get";
    public static final String METHOD_POST = "Post";

    private final String url;
    private String method = METHOD_GET;
    private final TreeMap<String, String> parameters = new TreeMap<>();
    private TreeMap<String, String> submitParameters;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean skipEncrypt;
    private long minRequestTime;
    private long timeoutSeconds = -1;
    private int retryCount = -1;

    private XRequest(String url) {
        this.url = url;
    }

    public static XRequest create(String url) {
        return new XRequest(url);
    }

    public XRequest get() {
        method = METHOD_GET;
        return this;
    }

    public XRequest post() {
        method = METHOD_POST;
        return this;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** Adds a parameter; a null value is left out. */
    public XRequest addParameter(String key, Object value) {
        if (value != null) {
            parameters.put(key, String.valueOf(value));
        }
        return this;
    }

    public TreeMap<String, String> getParameters() {
        return parameters;
    }

    public XRequest setSubmitParameters(TreeMap<String, String> submitParameters) {
        this.submitParameters = submitParameters;
        return this;
    }

    /** The parameters sent: those the submit-params interceptor set, else the parameters. */
    public TreeMap<String, String> getSubmitParameters() {
        return submitParameters == null ? parameters : submitParameters;
    }

    public XRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public XRequest setSkipEncrypt(boolean skipEncrypt) {
        this.skipEncrypt = skipEncrypt;
        return this;
    }

    public boolean isSkipEncrypt() {
        return skipEncrypt;
    }

    /** A request takes at least this long (ms), so quick answers do not flash the screen. */
    public XRequest setMinRequestTime(long minRequestTime) {
        this.minRequestTime = minRequestTime;
        return this;
    }

    public XRequest setTimeoutSeconds(long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        return this;
    }

    public XRequest setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount >= 0 ? retryCount : XHttpManager.getInstance().getRetryCount();
    }

    public <T> Observable<T> observable(final Class<T> clazz) {
        final XHttpManager manager = XHttpManager.getInstance();
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                try {
                    return execute(clazz);
                } catch (Exception e) {
                    throw e;
                } catch (Throwable t) {
                    throw new Exception(t);
                }
            }
        }).retry(new BiPredicate<Integer, Throwable>() {
            @Override
            public boolean test(Integer retryTime, Throwable throwable) throws Exception {
                IResponseRetryInterceptor retryInterceptor = manager.getResponseRetryInterceptor();
                if (retryInterceptor != null) {
                    return retryInterceptor.onResponseRetryIntercept(XRequest.this, retryTime, throwable);
                }
                return retryTime <= getRetryCount();
            }
        });
    }

    private <T> T execute(Class<T> clazz) throws Throwable {
        XHttpManager manager = XHttpManager.getInstance();
        long start = System.nanoTime();
        submitParameters = null;
        for (IRequestInterceptor interceptor : manager.getRequestHeadInterceptors()) {
            interceptor.onRequestIntercept(this);
        }
        for (IRequestInterceptor interceptor : manager.getRequestParamsInterceptors()) {
            interceptor.onRequestIntercept(this);
        }
        if (manager.getRequestSubmitParamsInterceptor() != null) {
            manager.getRequestSubmitParamsInterceptor().onRequestIntercept(this);
        }

        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        TreeMap<String, String> submit = getSubmitParameters();
        if (METHOD_POST.equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : submit.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl httpUrl = HttpUrl.get(url);
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : submit.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build()).get();
        }

        OkHttpClient client = manager.getOkHttpClient();
        if (timeoutSeconds > 0) {
            client = client.newBuilder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
        }
        if (manager.isDebug()) {
            Log.d(TAG, method + " " + url + " " + submit);
        }

        byte[] bytes;
        Response response = client.newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + url);
            }
            ResponseBody body = response.body();
            bytes = body == null ? new byte[0] : body.bytes();
            if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                bytes = gunzip(bytes);
            }
        } finally {
            response.close();
        }

        IOriginResponseInterceptor originInterceptor = manager.getOriginResponseInterceptor();
        if (originInterceptor != null) {
            bytes = originInterceptor.onOriginResponseIntercept(this, bytes);
        }
        T result = manager.getResponseConverter().convert(this, bytes, clazz);
        if (result == null) {
            throw new IOException("Empty response for " + url);
        }
        for (IResponseInterceptor interceptor : manager.getResponseInterceptors()) {
            interceptor.onResponseIntercept(this, result);
        }

        long rest = minRequestTime - (System.nanoTime() - start) / 1000000L;
        if (rest > 0) {
            Thread.sleep(rest);
        }
        return result;
    }

    private static byte[] gunzip(byte[] bytes) throws IOException {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
