package com.dalsaria.ralrerix.videoposter.provider.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request of the cloud-disk and scraper APIs: the subclass gives the url, the query or form
 * parameters, the headers and, for JSON posts, the body; the reply's JSON is parsed into T (the
 * subclass's type argument) and handed to the callback on the main thread.
 */
public abstract class HttpRequest<T> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    public abstract String getUrl();

    public abstract Map<String, String> getParams();

    public abstract Map<String, String> getHeaders();

    /**
     * The JSON body of {@link #postJson}; none by default.
     */
    public String getJsonBody() {
        return null;
    }

    /**
     * The reply's body as T: its JSON by default; a request whose reply is no JSON reads the bytes.
     */
    protected T parse(byte[] body) {
        return GSON.fromJson(new String(body, java.nio.charset.StandardCharsets.UTF_8), responseType());
    }

    /**
     * GET with the parameters in the query string.
     */
    public void get(HttpCallback<T> callback) {
        get(callback, 0);
    }

    /**
     * POST with the parameters as a form.
     */
    public void post(HttpCallback<T> callback) {
        post(callback, 0);
    }

    /**
     * POST with {@link #getJsonBody()} as a JSON body.
     */
    public void postJson(HttpCallback<T> callback) {
        postJson(callback, 0);
    }

    /**
     * GET, giving up after timeoutSeconds (the client's timeouts when 0).
     */
    public void get(HttpCallback<T> callback, int timeoutSeconds) {
        try {
            HttpUrl url = HttpUrl.get(getUrl());
            Map<String, String> params = getParams();
            if (params != null && !params.isEmpty()) {
                HttpUrl.Builder builder = url.newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                url = builder.build();
            }
            send(newBuilder().url(url).get().build(), callback, timeoutSeconds);
        } catch (Exception e) {
            deliverError(callback, e);
        }
    }

    /**
     * POST as a form, giving up after timeoutSeconds (the client's timeouts when 0).
     */
    public void post(HttpCallback<T> callback, int timeoutSeconds) {
        try {
            FormBody.Builder form = new FormBody.Builder();
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            send(newBuilder().url(getUrl()).post(form.build()).build(), callback, timeoutSeconds);
        } catch (Exception e) {
            deliverError(callback, e);
        }
    }

    /**
     * POST as JSON, giving up after timeoutSeconds (the client's timeouts when 0).
     */
    public void postJson(HttpCallback<T> callback, int timeoutSeconds) {
        try {
            String body = getJsonBody();
            send(newBuilder().url(getUrl()).post(RequestBody.create(JSON, body == null ? "" : body)).build(), callback, timeoutSeconds);
        } catch (Exception e) {
            deliverError(callback, e);
        }
    }

    private Request.Builder newBuilder() {
        Request.Builder builder = new Request.Builder();
        Map<String, String> headers = getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    private void send(Request request, final HttpCallback<T> callback, int timeoutSeconds) {
        OkHttpClient client = HttpClient.getClient();
        if (timeoutSeconds > 0) {
            client = client.newBuilder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    final T result = parse(body == null ? new byte[0] : body.bytes());
                    if (result == null) {
                        throw new IOException("empty reply from " + call.request().url());
                    }
                    MAIN.post(() -> callback.onResponse(result));
                } catch (Exception e) {
                    deliverError(callback, e);
                }
            }
        });
    }

    private void deliverError(final HttpCallback<T> callback, final Throwable throwable) {
        MAIN.post(() -> callback.onError(throwable));
    }

    /**
     * T as the subclass (or an ancestor below HttpRequest) binds it.
     */
    private Type responseType() {
        Class<?> type = getClass();
        while (type.getSuperclass() != HttpRequest.class) {
            type = type.getSuperclass();
        }
        return ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
