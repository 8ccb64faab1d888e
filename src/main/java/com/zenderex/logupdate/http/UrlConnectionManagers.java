/*
 * Sends GET or POST requests on a new background thread and reports the outcome through a
 * four-method callback. Both public entry points delegate to one generic request. It appends the
 * parameters to the URL as a query string, reads the whole body on HTTP 200, runs the supplied
 * parser and calls onSuccess. Other status codes go to onFail and any exception goes to onErr.
 * onResponse follows onSuccess or onFail with the raw body.
 */
package com.zenderex.logupdate.http;

import com.zenderex.logupdate.ALog;
import com.zenderex.logupdate.http.parsers.BaseParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class UrlConnectionManagers {
    /**
     * Every method is invoked on the worker thread started by request, not on the caller's thread.
     */
    public interface Callback<T> {
        void onSuccess(T t);

        void onFail(String error);

        void onErr(String err);

        /**
         * Receives an empty string after onFail, because the body is only read for status 200.
         */
        void onResponse(String result);
    }

    public static void requestGet(String url,
                                  Map<String, String> params,
                                  BaseParser<AppInfoRequest> appInfoRequestBaseParser,
                                  Callback<AppInfoRequest> callback){
        request("GET", url, params, callback,appInfoRequestBaseParser);
    }

    public static void requestPost(String url,
                                   Map<String, String> params,
                                   BaseParser<UploadRequest> uploadRequestBaseParser,
                                   Callback<UploadRequest> callback){
        // POST parameters still travel in the URL rather than the request body, because request
        // builds the query string the same way for both methods.
        request("POST", url, params, callback, uploadRequestBaseParser);
    }

    private static <T> void request(final String method,
                                    final String url,
                                    final Map<String, String> param,
                                    final Callback<T> callback, final BaseParser<T> tBaseParser) {
        ALog.e("request: 更新请求");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseDataStr = "";
                BufferedReader bufferedReader = null;
                HttpURLConnection conn = null;
                try {
                    // Parameters are joined in the map's iteration order, so {a=1, b=2} gives
                    // "?a=1&b=2". An empty map leaves a bare "?". A null map throws here, which
                    // lands in onErr.
                    String para = "?";
                    String linkChar = "";
                    for (Map.Entry<String, String> sp : param.entrySet()) {
                        para = para + linkChar + sp.getKey() + "=" + sp.getValue();
                        linkChar = "&";
                    }
                    String realUrl = url + para;
                    // 创建url资源
                    ALog.e(realUrl);
                    URL requestUrl = new URL(realUrl);
                    // 建立http连接
                    conn = (HttpURLConnection) requestUrl.openConnection();
                    // 设置请求方法
                    conn.setRequestMethod(method);
                    // 设置通用的请求属性
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
                    // Both limits are 20 seconds; exceeding either throws, which is reported
                    // through onErr.
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    ALog.e("request: 更新请求　结束");
                    conn.connect();

                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String lines;
                        while ((lines = bufferedReader.readLine()) != null) {
                            // readLine drops line breaks, so a multi-line body reaches the parser
                            // as one joined line.
                            responseDataStr += lines;
                        }
                        if (callback != null) {
                            // The parser runs only when a callback exists. If the parser throws,
                            // onSuccess and onResponse are skipped and onErr gets the exception
                            // text.
                            callback.onSuccess(tBaseParser.parse(responseDataStr));
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("ResponseCode:" + conn.getResponseCode());
                        }
                    }
                    if (callback != null) {
                        callback.onResponse(responseDataStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onErr(e.toString());
                    }
                } finally {
                    // Runs on every path, closing the reader and the connection even after an
                    // exception.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
