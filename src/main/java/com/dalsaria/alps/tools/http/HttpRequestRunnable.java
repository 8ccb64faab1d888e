/*
 * Performs one HTTP exchange for an AlpsRequest and reports the outcome to an IAlpsRequest
 * callback. run() first passes the request to an optional interceptor, then, if DefinedParams are
 * present, fills the request's parameter map with device, signing and app fields, most passed
 * through DesHelper. It then builds the URL, with a query string for GET, configures the
 * connection, writes a form body for POST and reads the response into one string. Success goes to
 * onResponse, any exception goes to onError with the last response code, and the finally block
 * closes streams and connection.
 */
package com.dalsaria.alps.tools.http;

import android.text.TextUtils;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.config.AlpsConfig;
import com.dalsaria.alps.helper.InnerParamsHelper;
import com.dalsaria.alps.tools.database.entity.DefinedParams;
import com.dalsaria.alps.tools.http.interceptor.RequestParamsInterceptor;
import com.dalsaria.alps.tools.http.webapi.WebApiConstants;
import com.dalsaria.alps.util.ConvertUtil;
import com.dalsaria.alps.util.DesHelper;
import com.dalsaria.alps.util.LogUtils;
import com.dalsaria.alps.util.SignUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 功能 : 网络请求任务
 */

public class HttpRequestRunnable implements Runnable {

    private AlpsRequest alpsRequest;
    private IAlpsRequest iAlpsRequest;
    /**
     * Stays -1 until the server answers, so onError gets -1 when the failure came before a
     * response code was read.
     */
    private int responseCode = -1;
    private AlpsConfig alpsConfig;

    public HttpRequestRunnable(AlpsRequest alpsRequest, IAlpsRequest iAlpsRequest) {
        this.iAlpsRequest = iAlpsRequest;
        this.alpsRequest = alpsRequest;
        this.alpsConfig = AlpsManager.getInstance().getConfig();

    }

    @Override
    public void run() {
        //请求拦截
        RequestParamsInterceptor requestParamsInterceptor = AlpsManager.getInstance().getRequestParamsInterceptor();
        // The interceptor receives the request before any parameter is built.
        if (requestParamsInterceptor != null) {
           requestParamsInterceptor.onRequestInterceptor(alpsRequest);
        }
        HttpURLConnection httpUrlConnection = null;
        BufferedReader bufferedReader = null;
        DataOutputStream dataOutputStream = null;
        try {
            // Must run before getRequestUrl, because a GET URL is built from the map this fills;
            // with no DefinedParams nothing is added, not even packagename, appname or ext.
            buildTheParams(alpsRequest.getDefinedParams());
            String url = getRequestUrl();
            httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();
            // Sets the HTTP verb and, for POST, enables output; both have to happen before
            // connect().
            setDiffConnectionParam(httpUrlConnection);

            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("Charset", "UTF-8");
            // Redirects are not followed, so a 3xx answer reaches the code below as is.
            httpUrlConnection.setInstanceFollowRedirects(false);
            httpUrlConnection.setReadTimeout(alpsRequest.getReadTimeOut());
            httpUrlConnection.setConnectTimeout(alpsRequest.getConnectTimeOut());
            httpUrlConnection.connect();
            // Only POST sends a body; GET already carries its parameters in the URL and HEAD sends
            // none.
            String params = alpsRequest.getMethod().equals(AlpsRequest.POST) ? postParamsToString() : "";
            if (alpsConfig.isTestMode()) {
                LogUtils.d("yl", this.getClass().getName() + "--------------alps_request " + WebApiConstants.formatHttpWebApi("index/statistics") + "?" + params);
            }
            if (!TextUtils.isEmpty(params) && alpsRequest.getMethod().equals(AlpsRequest.POST)) {
                dataOutputStream = new DataOutputStream(httpUrlConnection.getOutputStream());
                // writeBytes writes the low eight bits of each char; URL-encoded values stay
                // within ASCII.
                dataOutputStream.writeBytes(params);
                dataOutputStream.flush();
                dataOutputStream.close();
            }
            // Reading the code first keeps it in responseCode when getInputStream then throws for
            // an error status.
            responseCode = httpUrlConnection.getResponseCode();
            // InputStreamReader decodes with the platform default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
            String line;
            StringBuilder result = new StringBuilder();
            // readLine drops line breaks, so a multi-line body arrives joined into one line.
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            if (alpsConfig.isTestMode()) {
                if (alpsConfig.isTestMode()) {
                    LogUtils.d("yl", this.getClass().getName() + "-------------alps_response: " + result.toString());
                }
            }
            bufferedReader.close();
            httpUrlConnection.disconnect();
            // onResponse runs inside the try, so an exception it throws is delivered to onError as
            // well.
            if (iAlpsRequest != null) {
                iAlpsRequest.onResponse(result.toString());
            }
        } catch (Exception e) {
            // An exception thrown by onError itself is only printed.
            try {
                if (iAlpsRequest != null) {
                    iAlpsRequest.onError(e, responseCode);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            // Covers the cases where an exception skipped the closes on the normal path.
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * 构造所有方式的参数
     */
    private void buildTheParams(DefinedParams definedParams) throws Exception {
        // Without defined params the map is sent exactly as the caller filled it.
        if (definedParams == null) return;
        HashMap<String, String> params = alpsRequest.getParams();
        // Device and custom fields go in first; packagename, appname and ext are put afterwards,
        // so they replace custom map entries with those keys.
        combineDefineParams(definedParams);
        params.put("packagename", DesHelper.getInstance().encode(alpsConfig.getPackageName()));
        params.put("appname", DesHelper.getInstance().encode(alpsConfig.getAppName()));
        // The extra map becomes JSON, URL-encoded here and encoded again when the query or body is
        // built, so it arrives encoded one level deeper than plain values.
        String extParams = URLEncoder.encode(ConvertUtil.HashMapToJson(alpsRequest.getExtraParams()), "UTF-8");
        params.put("ext", extParams);
        if (LogUtils.DEBUG) {
            LogUtils.d("yl", this.getClass().getSimpleName() + "------------buildTheParams: " + params);
        }
    }

    private void combineDefineParams(DefinedParams definedParams) throws Exception {
        if (LogUtils.DEBUG) {
            LogUtils.d("yl", this.getClass().getSimpleName() + "------------" + definedParams);
        }
        HashMap<String, String> httpParams = alpsRequest.getParams();
        if (LogUtils.DEBUG) {
            LogUtils.d("yl", this.getClass().getSimpleName() + "-----------specific params");
        }
        // One timestamp and one five-character random string feed both the sign and the times and
        // randstr fields, so these always agree.
        long time = System.currentTimeMillis();
        String randStr = SignUtil.getRandomNumbersAndLowercaseString(5);
        /*添加device_eid字段*/
        httpParams.put("deviceEid", definedParams.getDeviceEid());
        /*添加 sign 字段*/
        String signStr = SignUtil.getSign(definedParams.getVname(), String.valueOf(time)
                , randStr);
        // deviceEid and sign go in unencoded; the fields that follow pass through DesHelper.
        httpParams.put("sign", signStr);
        /*添加 brand 字段*/
        httpParams.put("brand", DesHelper.getInstance().encode(definedParams.getBrand()));
        /*添加 rommodel 字段*/
        httpParams.put("rommodel", DesHelper.getInstance().encode(definedParams.getRommodel()));
        /*添加 rommodelnumber 字段*/
        httpParams.put("rommodelnumber", DesHelper.getInstance().encode(definedParams.getRommodelnumber()));
        /*添加 romvercode 字段*/
        httpParams.put("romvercode", DesHelper.getInstance().encode(definedParams.getRomvercode()));
        /*添加 romvername 字段*/
        httpParams.put("romvername", DesHelper.getInstance().encode(definedParams.getRomvername()));
        /*添加 channel 字段  */
        httpParams.put("channel", DesHelper.getInstance().encode(definedParams.getChannel()));
        /*添加 vcode 字段*/
        httpParams.put("vcode", DesHelper.getInstance().encode(definedParams.getVcode()));
        /*添加 vname 字段*/
        httpParams.put("vname", DesHelper.getInstance().encode(definedParams.getVname()));
        /*添加 latitude 字段*/
        httpParams.put("latitude", DesHelper.getInstance().encode(String.valueOf(definedParams.getLatitude())));
        /*添加 longitude 字段*/
        httpParams.put("longitude", DesHelper.getInstance().encode(String.valueOf(definedParams.getLongitude())));
        /*添加 mac 字段*/
        String mac = InnerParamsHelper.getEthernetMac();
        // The mac sent is read from InnerParamsHelper at request time.
        httpParams.put("mac", DesHelper.getInstance().encode(mac));
        // Same time value used in the sign, e.g. a time of 1000 gives the encoded text 1000 here.
        httpParams.put("times", DesHelper.getInstance().encode(String.valueOf(time)));
        httpParams.put("randstr", DesHelper.getInstance().encode(randStr));


        // These fields come from the device through InnerParamsHelper, not from DefinedParams.
        httpParams.put("uuid", DesHelper.getInstance().encode(InnerParamsHelper.getUUID()));
        httpParams.put("androidId", DesHelper.getInstance().encode(InnerParamsHelper.getAndroidId()));
        httpParams.put("wifimac", DesHelper.getInstance().encode(InnerParamsHelper.getWifiMac()));
        httpParams.put("androidcode", DesHelper.getInstance().encode(String.valueOf(InnerParamsHelper.getAndroidCode())));
        httpParams.put("androidrelease", DesHelper.getInstance().encode(InnerParamsHelper.getAndroidVersionRelease()));
        httpParams.put("boxfactory", DesHelper.getInstance().encode(InnerParamsHelper.getFactory()));
        /*添加 自定义的 hashMap 字段*/
        HashMap<String, String> hashMap = definedParams.getHashMap();

        // Custom entries go in last, so a key equal to a built-in one replaces it; entries with a
        // null key or value are skipped.
        if (hashMap != null) {
            Set<Map.Entry<String, String>> entrys = hashMap.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }
                // Keys that the config's encrypt key value contains are passed through DesHelper;
                // all others are sent as given.
                if (alpsConfig.getEncryptKey().contains(key)) {
                    httpParams.put(key, DesHelper.getInstance().encode(value));
                } else {
                    httpParams.put(key, value);
                }
            }
        }
    }


    /**
     * 获取请求的url
     */
    @SuppressWarnings("StringConcatenationInLoop")
    private String getRequestUrl() {
        // For POST and HEAD the bare URL is used; only GET appends the parameters.
        String requestUrl = alpsRequest.getRequestUrl();
        switch (alpsRequest.getMethod()) {
            case AlpsRequest.GET:
                requestUrl = getParamsToString();
                break;
            case AlpsRequest.POST:
                break;
            case AlpsRequest.HEAD:
                break;
        }
        return requestUrl;
    }

    /**
     * 设置不同方式的请求参数
     */
    private void setDiffConnectionParam(HttpURLConnection urlConnection) throws ProtocolException {
        switch (alpsRequest.getMethod()) {
            case AlpsRequest.GET:
                urlConnection.setRequestMethod("GET");
                break;
            case AlpsRequest.POST:
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                break;
            case AlpsRequest.HEAD:
                urlConnection.setRequestMethod("HEAD");
                break;
        }
    }


    /**
     * 将param的内容转化为字符串形式并且进行拼接
     */
    private String getParamsToString() {
        // Values go into the query URL-encoded, in HashMap iteration order, e.g. {a=1, b=2} gives
        // url?a=1&b=2 or url?b=2&a=1.
        String url = alpsRequest.getRequestUrl() + "?";
        HashMap<String, String> params = alpsRequest.getParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url += entry.getKey() + "=" + encodeQueryValue(entry.getValue()) + "&";
        }
        // Drops the trailing separator; with an empty map the URL keeps its trailing question
        // mark, e.g. url?.
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }


    /**
     * String.valueOf turns a null value into the text null before encoding; Java guarantees UTF-8
     * support, so the rethrow is not expected to occur.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Puts & only between pairs, e.g. {a=1, b=x y} gives a=1&b=x+y in map order; a null value
     * makes URLEncoder.encode throw, which ends in onError.
     */
    private String postParamsToString() throws UnsupportedEncodingException {
        String url = "";
        HashMap<String, String> params = alpsRequest.getParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!"".equals(url)) {
                url += "&";
            }
            url += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8");
            // In SDK test mode each raw, unencoded parameter is also reported through
            // onTestCallBack.
            if (AlpsManager.getInstance().sdkTest()) {
                AlpsManager.getInstance().onTestCallBack(5, 1, "参数: " + entry.getKey() + " " + entry.getValue());
            }
        }
        if (LogUtils.DEBUG) {
            LogUtils.d("yl", this.getClass().getSimpleName() + "-------------post params " + alpsRequest.getRequestUrl() + "?" + url);
        }
        return url;
    }
}
