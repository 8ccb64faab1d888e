/*
 * Sends HTTP requests, each on a new background thread: get builds a URL-encoded query from kvMap,
 * reads the body of a 200 response, hands it to an UpdateInfoParser and reports through Callback2,
 * while post sends kvMap as a form body and only logs the reply. When a get request ends with a
 * non-200 code or any exception, redirectToFallbackHost may start one more get to a second host
 * with the same map, callback and parser. A caller's callback can therefore receive events from
 * two requests running on different threads. Neither method blocks the caller or returns a result.
 */
package com.dalsaria.update.http;

import com.dalsaria.update.parser.UpdateInfoParser;
import com.dalsaria.update.util.LogUtil2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * http接口网络访问帮助类
 */
public class HttpHelper {

    /**
     * 处理get请求
     *
     * @param url 请求地址
     */
    public static void get(final String url, final Map<String, String> kvMap, final Callback2 callback, final UpdateInfoParser parser) {
        // The method returns at once, and every Callback2 method runs on this worker thread, not
        // on the caller's.
        new Thread(new Runnable() {
            public void run() {
                BufferedReader bAR = null;
                String result = "";
                try {
                    // The query always starts with "?", so an empty kvMap yields url + "?". Pairs
                    // follow the map's iteration order, keys are appended as given, and values
                    // pass through String.valueOf, so a null value is sent as "null". Example:
                    // {a=1, b=x y} gives "?a=1&b=x+y".
                    String parameters = "?";
                    String prefix = "";
                    for (Map.Entry<String, String> map : kvMap.entrySet())
                    {
                        parameters += (prefix + map.getKey() + "=" + URLEncoder.encode(String.valueOf(map.getValue()), "UTF-8"));
                        prefix = "&";
                    }
                    String urlAddress = url + parameters;
                    LogUtil2.log(urlAddress);
                    //Http请求
                    URL requestUrl = new URL(urlAddress);//创建URL
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    //设置通用的请求属性
                    httpURLConnection.setRequestProperty("accept", "*/*");
                    httpURLConnection.setRequestProperty("connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
                    //设置超时时间
                    httpURLConnection.setConnectTimeout(20 * 1000);
                    httpURLConnection.setReadTimeout(20 * 1000);
                    //建立实际的连接
                    httpURLConnection.connect();
                    // Only exactly 200 counts as success; any other code, such as 204 or 404,
                    // takes the else branch.
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        //创建字节输入流
                        bAR = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        String len = "";
                        while ((len = bAR.readLine()) != null) {      //循环读取内容
                            result += len;
                        }
                        if (callback != null) {
                            // A null parser, or any exception from parse or onSuccess, lands in
                            // the catch below, which starts the fallback request and calls
                            // onException; onResponse is then skipped.
                            callback.onSuccess(parser.parse(result));
                        }
                    } else {
                        // The fallback get starts before onError is reported and runs on its own
                        // thread, so its callbacks may arrive before or after the ones below.
                        redirectToFallbackHost(url, kvMap, callback, parser);
                        if (callback != null) {
                            callback.onError("ResponseCode:" + httpURLConnection.getResponseCode()    /* 获得相应状态 */);
                        }
                        httpURLConnection.disconnect();
                    }
                    if (callback != null) {
                        callback.onResponse(result);
                    }

                } catch (Exception e) {
                    // A fallback is tried first, then the trace is printed and onException gets
                    // the exception's toString.
                    redirectToFallbackHost(url, kvMap, callback, parser);
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onException(e.toString());
                    }
                } finally {     //确保流对象可以被关闭
                    if (bAR != null) {
                        try {
                            bAR.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 处理接口回调
     */
    public interface Callback2 {
        /**
         * 请求成功回调
         */
        public <T> void onSuccess(T data);

        /**
         * 请求失败
         */
        public void onError(String msg);

        /**
         * 请求结束时返回原始响应内容
         */
        public void onResponse(String response);

        /**
         * 请求未知异常
         */
        public void onException(String msg);

    }

    /**
     * 处理post请求
     * 不需要后台返回数据，所以没有回调设置
     *
     * @param url    请求地址
     * @param kvMap  参数键值对
     */
    public static void post(final String url, final Map<String, Object> kvMap) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                OutputStream os = null;
                InputStream in = null;
                try {
                    String prefix = "";
                    String postData = "";
                    // Uses the same encoding as get but without the leading "?", giving a body
                    // such as "a=1&b=2"; the log line adds "?" only for display.
                    for (Map.Entry<String, Object> entry : kvMap.entrySet())
                    {
                        postData += (prefix + entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                        prefix = "&";
                    }
                    LogUtil2.log("上传链接:" + url + "?" + postData);
                    URL requestUrl = new URL(url);//创建URL
                    HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                    // Only the connect timeout is set here, and no Content-Type header is sent
                    // with the body.
                    httpURLConnection.setRequestMethod("POST");
                    //设置允许输出
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    //设置超时时间
                    httpURLConnection.setConnectTimeout(20 * 1000);
                    //向服务器发送信息
                    os = httpURLConnection.getOutputStream();
                    os.write(postData.getBytes());//post的参数 xx=xx&yy=yy
                    os.flush();
                    //开始获取数据
                    in = httpURLConnection.getInputStream();
                    InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                    char[] buff = new char[1024];
                    int length = 0;
                    StringWriter writer = new StringWriter();
                    // Reads the reply in chunks of up to 1024 chars, sleeping 10 ms after each,
                    // until read returns -1; the text is only logged.
                    while ((length = reader.read(buff)) > 0) {
                        writer.write(buff, 0, length);
                        Thread.sleep(10);
                    }
                    LogUtil2.logMessage("result:" + writer.getBuffer().toString());
                } catch (Exception e) {
                    // Failures are only printed and logged; unlike get, post makes no fallback
                    // attempt.
                    e.printStackTrace();
                    LogUtil2.logMessage(e.getMessage());
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Only the primary host is redirected. The fallback URL has a different host, so a failing
     * fallback request stops after one extra attempt. Scheme and path are kept, any query in url
     * is dropped, and kvMap is sent again. Both hosts (host[:port]) are settings
     * (videoposter.host.update, videoposter.host.update_fallback).
     */
    private static void redirectToFallbackHost(final String url, final Map<String, String> kvMap, final Callback2 callback, final UpdateInfoParser parser) {
        // If URI.create cannot parse url, it throws IllegalArgumentException, which is caught and
        // printed, so no fallback is tried.
        try {
            URI uri = URI.create(url);
            // String.equals needs host[:port] to match exactly, letter case included; the defaults
            // apply when the properties are unset.
            if (System.getProperty("videoposter.host.update", "update.primary.example").equals(uri.getAuthority()))
            {
                get(uri.getScheme() + "://" + System.getProperty("videoposter.host.update_fallback", "update.fallback.example") + uri.getPath(), kvMap, callback, parser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
