package app.network.request;

import android.support.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import app.ad.response.BaseResponse;
import app.async.executor.MainThreadExecutor;

/**
 * One request to the ad server, built by chained setters and sent by start/execute/enqueue on its
 * own thread. Parameters go through the registry's interceptors (device parameters, encryption)
 * into the submitted parameters: the query string of a GET, the form body of a POST. The callback
 * runs on the main thread, or on the request thread for a sync request.
 */
public class HttpRequest2<R extends BaseResponse> {

    /** Where the callback runs. */
    public interface CallbackExecutor {
        void post(Runnable runnable);
    }

    private String url;
    private final R pendingResponse;
    private boolean post;
    private boolean async = true;
    private boolean sync;
    private boolean retry;
    private boolean cache;
    private boolean encrypt = true;
    private boolean followRedirects;
    private boolean debug;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private ResponseCallback<R> listener;
    private final TreeMap<String, String> parameters = new TreeMap<>();
    private final TreeMap<String, JSONObject> jsonObjectParameters = new TreeMap<>();
    private final TreeMap<String, JSONArray> jsonArrayParameters = new TreeMap<>();
    private final TreeMap<String, Object> submitParameters = new TreeMap<>();
    private final TreeMap<String, String> headers = new TreeMap<>();

    public HttpRequest2(String url, R pendingResponse) {
        this.url = url;
        this.pendingResponse = pendingResponse;
    }

    public HttpRequest2<R> setPost(boolean post) {
        this.post = post;
        return this;
    }

    public HttpRequest2<R> setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public HttpRequest2<R> setSync(boolean sync) {
        this.sync = sync;
        return this;
    }

    public HttpRequest2<R> setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public HttpRequest2<R> setCache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public HttpRequest2<R> setCacheEnabled(boolean cache) {
        return setCache(cache);
    }

    public HttpRequest2<R> setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public HttpRequest2<R> setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpRequest2<R> setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpRequest2<R> addParam(String key, Object value) {
        return addParameter(key, value);
    }

    public HttpRequest2<R> addParameter(String key, Object value) {
        if (value instanceof JSONObject) {
            jsonObjectParameters.put(key, (JSONObject) value);
        } else if (value instanceof JSONArray) {
            jsonArrayParameters.put(key, (JSONArray) value);
        } else if (value != null) {
            parameters.put(key, String.valueOf(value));
        }
        return this;
    }

    public HttpRequest2<R> addSubmitParameter(String key, Object value) {
        if (value != null) {
            submitParameters.put(key, value);
        }
        return this;
    }

    public HttpRequest2<R> addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpRequest2<R> build() {
        return this;
    }

    public HttpRequest2<R> buildParams() {
        return this;
    }

    public HttpRequest2<R> endParams() {
        return this;
    }

    public HttpRequest2<R> setCallback(ResponseCallback<R> listener) {
        this.listener = listener;
        return this;
    }

    public HttpRequest2<R> enqueue(ResponseCallback<R> listener) {
        return setCallback(listener);
    }

    /** Sends the request on a new thread. */
    public HttpRequest2<R> start() {
        sendAsync();
        return this;
    }

    public HttpRequest2<R> execute() {
        return start();
    }

    public void sendAsync() {
        new Task<>(this).run();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return post ? "Post" : "Get";
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public R getPendingResponse() {
        return pendingResponse;
    }

    public ResponseCallback<R> getListener() {
        return listener;
    }

    public TreeMap<String, String> getHeaders() {
        return headers;
    }

    public TreeMap<String, String> getParameters() {
        return parameters;
    }

    public TreeMap<String, JSONObject> getJsonObjectParameters() {
        return jsonObjectParameters;
    }

    public TreeMap<String, JSONArray> getJsonArrayParameters() {
        return jsonArrayParameters;
    }

    public TreeMap<String, Object> getSubmitParameters() {
        return submitParameters;
    }

    public boolean isGeneralParametersEnabled() {
        return encrypt;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public boolean isAsync() {
        return async;
    }

    public boolean isDebug() {
        return debug;
    }

    public CallbackExecutor getExecutor() {
        if (sync) {
            return new CallbackExecutor() {
                @Override
                public void post(Runnable runnable) {
                    runnable.run();
                }
            };
        }
        return new CallbackExecutor() {
            @Override
            public void post(Runnable runnable) {
                MainThreadExecutor.mainHandler.post(runnable);
            }
        };
    }

    /** Form encoding of the submitted parameters. */
    public String encodeSubmitParameters() throws Throwable {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : submitParameters.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getMethod() + " " + url;
    }

    /** Sends a request over HttpURLConnection. */
    public static class Task<R extends BaseResponse> extends RequestTask<R> {
        public Task(@NonNull HttpRequest2<R> request) {
            super(request);
        }

        @NonNull
        @Override
        public String resolveUrl(@NonNull String url) throws Throwable {
            if (request.post) {
                return url;
            }
            String query = request.encodeSubmitParameters();
            if (query.isEmpty()) {
                return url;
            }
            return url + (url.contains("?") ? "&" : "?") + query;
        }

        @Override
        public void writeBody(@NonNull StringBuilder body) throws Throwable {
            body.append(request.encodeSubmitParameters());
        }
    }
}
