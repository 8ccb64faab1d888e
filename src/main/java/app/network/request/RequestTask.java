package app.network.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import app.async.executor.AdRequestConfig;
import app.ad.response.BaseResponse;
import app.sdk.core.remote.error.exception.AdViewBase;
import app.server.ServerUrls;
import app.storage.IoUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

public abstract class RequestTask<R extends BaseResponse> implements Runnable {

    public static final String TAG = "transient";

    @NonNull
    public HttpRequest2<R> request;


    public RequestTask(@NonNull HttpRequest2<R> request) {
        this.request = request;
    }

    @NonNull
    public HttpRequest2<R> getRequest() {
        return request;
    }


    /**
     * Make an HTTP request.
     *
     * @throws AdViewBase if a problem occurred while fetching or parsing the response.
     */
    @VisibleForTesting
    public R execute() throws Throwable {
        HttpURLConnection connection = null;
        BufferedWriter writer = null;
        try {
            // Collect and apply all interceptor
            applyInterceptors();

            // Open connection for sending request.
            connection = openConnection(resolveUrl(request.getUrl()));
            if (connection == null) {
                throw new AdViewBase("OpenConnection failed(URLConnection is null, protocol must be `http` or `https`).");
            }

            // Initialize connection
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setDoInput(true);
            String method = request.getMethod();
            connection.setDoOutput("Post".equals(method));
            connection.setRequestMethod(method.toUpperCase(Locale.ENGLISH));

            // Add headers
            TreeMap<String, String> headers = request.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            connection.connect();

            // Write the body for "Post" requests.
            switch (method) {
                case "Post":
                    OutputStream outputStream = connection.getOutputStream();
                    writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    StringBuilder body = new StringBuilder();
                    writeBody(body);
                    if (body.length() > 0) {
                        writer.write(body.toString());
                        writer.flush();
                    }
                    break;
                default:
                    break;
            }

            // Handle response
            final int responseCode = connection.getResponseCode();
            return handleResponse(connection, responseCode);
        } finally {
            IoUtils.closeQuietly(writer);
            disconnectQuietly(connection);
        }
    }

    public void applyInterceptors() throws Throwable {
        for (RequestInterceptor interceptor : RequestRegistry.getInstance().getInterceptors()) {
            interceptor.intercept(request);
        }
    }

    private void disconnectQuietly(@Nullable HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Method for open HTTP urlConnection
     *
     * @return `null` will be returned if protocol is not one of `http` and `https`
     */
    @Nullable
    private HttpURLConnection openConnection(String url) throws Throwable {
        URL connUrl = new URL(url);
        String protocol = connUrl.getProtocol();
        if ("http".equalsIgnoreCase(protocol)) {
            return (HttpURLConnection) connUrl.openConnection();
        } else if ("https".equalsIgnoreCase(protocol)) {
            return (HttpsURLConnection) connUrl.openConnection();
        }
        return null;
    }


    /**
     * Resolves the URL the request is sent to.
     */
    @NonNull
    public abstract String resolveUrl(@NonNull String url) throws Throwable;

    /**
     * Write to body of this request.
     */
    public abstract void writeBody(@NonNull StringBuilder body) throws Throwable;

    public R handleResponse(HttpURLConnection connection, int responseCode) throws Throwable {
        // Normal response with 200 code.
        if (HttpURLConnection.HTTP_OK == responseCode) {
            return parseResponse(connection);
        } else {
            throw new AdViewBase("ResponseCode: " + responseCode
                    + ", errorStream: " + readStream(connection.getErrorStream()).toString()
                    + ", request: " + request, null);
        }
    }

    public R parseResponse(HttpURLConnection connection) throws Throwable {
        String responseString = readStream(connection.getInputStream()).toString();
        R pendingResponse = request.getPendingResponse();
        pendingResponse.parse(responseString, pendingResponse.getClass());
        // dispatchEvent with every response
        for (ResponseListener observer : RequestRegistry.getInstance().getObservers()) {
            observer.onResponse(request, pendingResponse);
        }
        return pendingResponse;
    }

    @NonNull
    public StringBuilder readStream(InputStream inputStream) throws IOException {
        StringBuilder responseBuilder = new StringBuilder();
        if (inputStream == null) {
            return responseBuilder;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
            String line;
            while ((line = reader.readLine()) != null) {
                responseBuilder.append(line);
            }
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return responseBuilder;
    }


    @VisibleForTesting
    public void notifyError(final Throwable error) {
        final ResponseCallback listener = request.getListener();
        if (listener == null) {
            return;
        }
        request.getExecutor().post(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestTask.getTag();
                    final HttpRequest2<R> req = getRequest();
                    req.getUrl();
                    req.getUrl();
                    if (RequestTask.checkRedirect(RequestTask.this)) {
                        req.sendAsync();
                        return;
                    }

                    if (error instanceof AdViewBase) {
                        final AdViewBase exception = (AdViewBase) error;
                        listener.onError(exception.getCode(), error.toString(), error);
                        return;
                    }
                    listener.onError(-1, "有些不对劲", error);
                } catch (Exception e) {
                    RequestTask.getTag();
                } catch (Throwable throwable) {
                    RequestTask.getTag();
                }
            }
        });
    }


    public static boolean checkRedirect(final RequestTask requestTask) {
        return requestTask.tryRedirect();
    }

    private boolean tryRedirect() {
        final boolean isCdn = isCdnHost(request.getUrl());
        String remoteHost = isCdn ? ".api-host.example" : ".cdn-host.example";
        String redirectUrl = ServerUrls.switchHost(request.getUrl(), remoteHost);
        if (request.isAsync()) {
            redirectUrl = ServerUrls.switchHost(request.getUrl(), remoteHost);
        }
        if (isCdn && request.isDebug()) {
            request.setUrl(redirectUrl);
            return true;
        }
        return false;
    }


    private void postResult(final R response) {
        final ResponseCallback listener = request.getListener();
        if (listener == null) {
            return;
        }
        request.getExecutor().post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onSuccess(response);
                } catch (Throwable throwable) {
                    RequestTask.getTag();
                    RequestTask.this.notifyError(throwable);
                }
            }
        });
    }


    public void accept(AdRequestConfig config) {
        config.visit(this);
    }

    private boolean isCdnHost(final String url) {
        return url.contains(".cdn-host.example");
    }


    @Override
    public void run() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    R response = execute();
                    RequestTask.deliverResult(RequestTask.this, response);
                } catch (Throwable exception) {
                    RequestTask.this.notifyError(exception);
                }
            }
        }).start();
    }

    public static void deliverResult(RequestTask requestTask, BaseResponse response) {
        requestTask.postResult(response);
    }

    public static String getTag() {
        return TAG;
    }

}
