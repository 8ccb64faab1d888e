/*
 * Turns a request's parameters into the values actually submitted. onRequestIntercept copies every
 * parameter into a new sorted TreeMap, passing each value through DesHelper's encode unless the
 * request is marked skipEncrypt, then stores the copy with setSubmitParameters and leaves the
 * original parameter map as it was. Before storing, it checks the standby-host timer in
 * WebApiConstants and calls exchangeHost once the standby host has been in use too long.
 * appendParams renders a map as a query string on a URL.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.request;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.DesHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.webapi.WebApiConstants;
import com.wangjiegulu.dal.request.core.interceptor.IRequestInterceptor;
import com.wangjiegulu.dal.request.core.request.XRequest;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class RequestSignAndEncryptInterceptor implements IRequestInterceptor {

    @Override
    public void onRequestIntercept(XRequest xRequest) throws Throwable {
        TreeMap<String, String> parameters = xRequest.getParameters();
        TreeMap<String, String> submitParameters = new TreeMap<>();

        boolean skipEncrypt = xRequest.isSkipEncrypt();
        // With null or empty parameters the loop is skipped and an empty map is still submitted.
        if (null != parameters && !parameters.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();

                if (!skipEncrypt) {
                    value = DesHelper.getInstance().encode(value);
                }
                submitParameters.put(key, value);
            }
        }

        if (ProviderApplication.getInstance().isDebug()) {
            xRequest.getMethod();
            appendParams(xRequest.getUrl(), submitParameters);
            xRequest.getMethod();
            appendParams(xRequest.getUrl(), parameters);
        }

        //判断备线使用是否超过最大时长（2 小时）
        if (WebApiConstants.isIsUseStandByHost() &&
                System.currentTimeMillis() - WebApiConstants.getLastChangeHostTime() > 7200000L) {
            // Example: after a host change at time T, a request at T + 7,200,000 ms leaves the
            // host alone; one at T + 7,200,001 ms calls exchangeHost.
            WebApiConstants.exchangeHost();
        }
        xRequest.setSubmitParameters(submitParameters);
    }


    /**
     * Example: url "/a" with {b=x y, c=1} gives "/a?b=x+y&c=1"; a key named "md5" adds its value
     * alone, with no "key=". The final deleteCharAt drops the trailing "&", or drops the "?" or
     * "&" separator itself when the map is empty.
     */
    private String appendParams(String url, Map<String, String> parameters) {

        StringBuilder link = new StringBuilder(url);
        if (url.contains("?")) {
            link.append("&");
        } else {
            link.append("?");
        }
        StringBuilder sb = new StringBuilder().append(link);
        if (parameters != null && !parameters.isEmpty()) {
            for (String key : parameters.keySet()) {
                if (key.equals("md5")) {
                    sb.append(parameters.get(key));
                    sb.append("&");
                } else {
                    sb.append(key);
                    sb.append("=");
                    sb.append(URLEncoder.encode(parameters.get(key)));
                    sb.append("&");
                }
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}
