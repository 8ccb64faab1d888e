package com.dalsaria.ralrerix.videoposter.provider.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The one OkHttp client of the cloud-disk and scraper requests, and file downloads.
 */
public final class HttpClient {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            // Host setting: a request's host goes to videoposter.host.<host> (a base URL) when set.
            .addInterceptor(chain -> {
                Request request = chain.request();
                String to = System.getProperty("videoposter.host." + request.url().host());
                if (to != null) {
                    HttpUrl base = HttpUrl.get(to);
                    request = request.newBuilder().url(request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
                }
                return chain.proceed(request);
            })
            .build();

    private HttpClient() {
    }

    static OkHttpClient getClient() {
        return CLIENT;
    }

    /**
     * Downloads url into the file at path, on OkHttp's worker thread; the listener hears the
     * progress in percent and the result on that thread.
     */
    public static void download(String url, final String path, final OnDownloadListener listener) {
        final File file = new File(path);
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed(file, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(file, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            if (total > 0) {
                                int progress = (int) (done * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    listener.onDownloading(progress);
                                }
                            }
                        }
                    }
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed(file, e);
                }
            }
        });
    }

    public interface OnDownloadListener {

        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(File file, Exception e);
    }
}
