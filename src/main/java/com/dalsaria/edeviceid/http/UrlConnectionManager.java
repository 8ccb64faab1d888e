/*
 * Sends form-encoded POST requests on a background thread and reports the outcome through a
 * Callback. request builds the body from the parameter map, reads the whole UTF-8 response and
 * hands it to a DataBeanParser. A parsed DeviceInfo with code 0 goes to onSuccess, a nonzero code
 * or a non-200 status goes to onFail, and any exception goes to onErr. Before onErr, dealBackupUrl
 * repeats the request against Config.getBackup() when the failing host is Config.getHost(). Every
 * callback method runs on the worker thread, not the caller's.
 */
package com.dalsaria.edeviceid.http;

import com.dalsaria.edeviceid.Config;
import com.dalsaria.edeviceid.LogUtil;
import com.dalsaria.edeviceid.http.parsers.DataBeanParser;
import com.dalsaria.edeviceid.http.parsers.DeviceInfo;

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

public class UrlConnectionManager {


    /**
     * 向服务器请求数据
     *
     * @param url    请求的链接
     * @param param  请求的参数
     * @param parser 请求后的数据处理
     */
    public static void request(final String url, Map<String, String> param, final UrlConnectionManager.Callback callback, final DataBeanParser parser) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OutputStream os = null;
                InputStream is = null;
                HttpURLConnection conn;
                String urlParam = "";
                try {
                    String div = "";
                    for (String key : param.keySet()) {
                        String value = param.get(key);
                        // Keys and values are percent-encoded and joined by '&' in keySet order,
                        // so {a:"1", b:"x y"} becomes "a=1&b=x+y"; a null value is sent as the
                        // text "null".
                        urlParam = urlParam + div + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8");
                        div = "&";
                    }
                    LogUtil.e("上传链接:" + url + "?"+urlParam);
                    URL requestUrl = new URL(url);
                    conn = (HttpURLConnection) requestUrl.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    os = conn.getOutputStream();
                    // The body is already URL-encoded and so pure ASCII, which the
                    // platform-default charset of getBytes() leaves unchanged.
                    os.write(urlParam.getBytes());
                    os.flush();
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                        InputStreamReader ir = new InputStreamReader(is, "UTF-8");
                        StringWriter sw = new StringWriter();
                        char[] buffer = new char[1024];
                        int len;
                        // read returns -1 at end of stream, which ends the loop; each chunk holds
                        // up to 1024 chars and is followed by a 10 ms pause.
                        while ((len = ir.read(buffer)) > 0) {
                            sw.write(buffer, 0, len);
                            Thread.sleep(10);
                        }
                        String response = sw.getBuffer().toString();
                        LogUtil.d(response);
                        DeviceInfo deviceInfo= parser.parse(response);
                        // A nonzero code counts as a server-side failure and passes the server's
                        // message to onFail; onSuccess receives the result of a second parse of
                        // the same text.
                        if(deviceInfo.getCode()!=0){
                            //获取失败
                            callback.onFail(deviceInfo.getMsg());
                        }else{
                            //获取成功
                            callback.onSuccess(parser.parse(response));
                        }

                    } else {
                        //请求失败
                        callback.onFail("接口请求失败");
                    }
                    conn.disconnect();
                } catch (final Exception e) {
                    // The retry starts a new thread before onErr runs, so one call can report
                    // onErr now and another result later from the backup host.
                    dealBackupUrl(url, param, callback, parser);
                    callback.onErr(e.getMessage());
                    LogUtil.d(e.getMessage());
                } finally {
                    // conn.disconnect is reached only on the path without an exception; the
                    // streams are closed on every path.
                    try {
                        if (os != null){
                            os.close();
                        }
                        if (is != null){
                            is.close();
                        }
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
            }
        }).start();
    }


    private static void dealBackupUrl(String url, Map<String, String> param, UrlConnectionManager.Callback callback, final DataBeanParser parser) {
        try {
            URI uri = URI.create(url);
            String host = uri.getHost();
            if (Config.getHost().equals(host)) {
                //主域名请求失败时，换成备用域名重新请求
                String backupUrl = uri.getScheme() + "://" + Config.getBackup() + uri.getPath();
                request(backupUrl, param, callback, parser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onSuccess gets the parsed data for code 0, onFail a message for a nonzero code or a non-200
     * status, and onErr the exception message.
     */
    public interface Callback {
        <T> void onSuccess(T data);

        void onErr(String error);

        void onFail(String error);
    }

}
