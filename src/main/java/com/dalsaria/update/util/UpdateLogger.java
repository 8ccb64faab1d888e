package com.dalsaria.update.util;

import android.content.Context;

import com.dalsaria.update.Update;
import com.dalsaria.update.bean.UpdateInfo;
import com.dalsaria.update.http.HttpHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports the user's choice in the update dialog and download errors to the update server.
 * Types: 0 market installed, 1 to market, 2 download now, 3 skip, 4 cancel.
 */
public final class UpdateLogger {

    private UpdateLogger() {
    }

    public static void report(Context context, UpdateInfo info, int type, boolean installed) {
        if (context == null || info == null) {
            return;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("appkey", info.appkey);
        map.put("packagename", context.getPackageName());
        map.put("code", info.getCode());
        map.put("new_version", info.getNewVersion());
        map.put("type", type);
        map.put("installed", installed ? 1 : 0);
        HttpHelper.post("http://" + Update.host() + "/update/report", map);
    }

    public static void reportError(Context context, String url, int responseCode, String responseMessage) {
        if (context == null) {
            return;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("packagename", context.getPackageName());
        map.put("url", url);
        map.put("code", responseCode);
        map.put("message", responseMessage);
        HttpHelper.post("http://" + Update.host() + "/update/error", map);
    }
}
