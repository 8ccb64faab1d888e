/*
 * Holds the settings of one HTTP request: URL, method, timeouts, custom DefinedParams and two
 * string maps for plain and extra parameters. Setters return the request so calls chain, and
 * start() hands it to HttpRequestRunnable, running it on the calling thread or on the executor
 * AlpsManager provides. The runnable reads these fields and also writes device fields into the
 * params map, so sending a request changes this object.
 */
package com.dalsaria.alps.tools.http;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.tools.database.entity.DefinedParams;

import java.util.HashMap;

public class AlpsRequest {
    /**
     * Method tags compared by HttpRequestRunnable with equals and switch; GET is the default.
     */
    static final String GET = "get";
    static final String POST = "post";
    static final String HEAD = "head";

    private String requestUrl;
    private String method = GET;
    /**
     * Both timeouts are in milliseconds, 30 seconds each, and go straight to HttpURLConnection.
     */
    private int connectTimeOut = 30 * 1000;
    private int readTimeOut = 30 * 1000;
    private DefinedParams definedParams;
    /**
     * Turned into JSON and sent as the single ext parameter, only when DefinedParams are set.
     */
    private HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Sent as the query string for GET or as the form body for POST.
     */
    private HashMap<String, String> params = new HashMap<>();

    /**
     * 使用get请求方式
     */
    public AlpsRequest get() {
        method = GET;
        return this;
    }

    /**
     * 使用post请求方式
     */
    public AlpsRequest post() {
        method = POST;
        return this;
    }

    public AlpsRequest head() {
        method = HEAD;
        return this;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public AlpsRequest addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public AlpsRequest setUrl(String url) {
        requestUrl = url;
        return this;
    }

    /**
     * Returns the live map, so changes through it reach the request.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * 获取方式
     */
    public String getMethod() {
        return method;
    }

    /**
     * 获取请求URL
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public void setConnectTimeOut(int timeOut) {
        this.connectTimeOut = timeOut;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(int timeOut) {
        this.readTimeOut = timeOut;
    }

    public DefinedParams getDefinedParams() {
        return definedParams;
    }

    public void setDefinedParams(DefinedParams definedParams) {
        this.definedParams = definedParams;
    }


    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(HashMap<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * 是否都是同步发送请求
     */
    public void start(IAlpsRequest iAlpsRequest, boolean isSync) {
        // Synchronous mode runs the network call and callbacks on the calling thread; on Android
        // the main thread rejects network calls.
        if (isSync) {
            new HttpRequestRunnable(this, iAlpsRequest).run();
        } else {
            AlpsManager.getInstance().getNetExecutor().execute(new HttpRequestRunnable(this, iAlpsRequest));
        }
    }

}
