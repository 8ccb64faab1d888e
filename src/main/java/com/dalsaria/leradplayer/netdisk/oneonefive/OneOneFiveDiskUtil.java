/*
 * Keeps the disk login state and a one-time notice flag in a private SharedPreferences file. Login
 * data is stored as a fastjson string under one key and parsed back into
 * OneOneFiveNetDiskLoginData. isLogin builds on that read, and logout blanks the login and
 * user-info strings. Every method catches its exceptions, so on failure a read falls back to null
 * or false and a write is dropped.
 */
package com.dalsaria.leradplayer.netdisk.oneonefive;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalsaria.leradplayer.netdisk.oneonefive.model.OneOneFiveNetDiskLoginData;

public class OneOneFiveDiskUtil {
    private static final String KEY_SP_ONEONEFIVENET_DISK = "KEY_SP_ONEONEFIVENET_DISK";
    private static final String KEY_SP_ONEONEFIVENET_DISK_LOGIN = "KEY_SP_ONEONEFIVENET_DISK_LOGIN";

    private static final String KEY_SP_ONEONEFIVENET_DISK_USER_INFO = "KEY_SP_ONEONEFIVENET_DISK_USER_INFO";

    private static final String KEY_HAS_NOTIFY = "OneOneFiveHasNotify";

    private static final String TAG = "OneOneFiveDiskUtil";
    public static void setOneOneFiveNetDiskLoginData(Context context, OneOneFiveNetDiskLoginData oneOneFiveNetDiskLoginData) {
        try {
            // commit() writes synchronously, so a read right after this call sees the new value.
            context.getSharedPreferences(KEY_SP_ONEONEFIVENET_DISK, Context.MODE_PRIVATE).edit().putString(KEY_SP_ONEONEFIVENET_DISK_LOGIN, JSON.toJSONString(oneOneFiveNetDiskLoginData)).commit();
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }

    }

    public static void logout(Context context) {
        try {

            SharedPreferences oneOneFiveNetDiskSp = context.getSharedPreferences(KEY_SP_ONEONEFIVENET_DISK, Context.MODE_PRIVATE);

            // These are two separate edits, each committed, that store empty strings rather than
            // removing the keys.
            oneOneFiveNetDiskSp.edit().putString(KEY_SP_ONEONEFIVENET_DISK_LOGIN, "").commit();
            oneOneFiveNetDiskSp.edit().putString(KEY_SP_ONEONEFIVENET_DISK_USER_INFO, "").commit();
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    public static OneOneFiveNetDiskLoginData getOneOneFiveNetDiskLoginData(Context context) {
        try {
            // A missing key reads as an empty string, and any parse exception ends in the null
            // return below.
            return JSON.parseObject(context.getSharedPreferences(KEY_SP_ONEONEFIVENET_DISK, Context.MODE_PRIVATE).getString(KEY_SP_ONEONEFIVENET_DISK_LOGIN, ""), OneOneFiveNetDiskLoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean hasNotify(Context context) {
        try {
            // Reads false until notifyComplete has run once for this preferences file.
            return context.getSharedPreferences(KEY_SP_ONEONEFIVENET_DISK, Context.MODE_PRIVATE).getBoolean(KEY_HAS_NOTIFY, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void notifyComplete(Context context) {
        try {
            context.getSharedPreferences(KEY_SP_ONEONEFIVENET_DISK, Context.MODE_PRIVATE).edit().putBoolean(KEY_HAS_NOTIFY, true).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isLogin(Context context) {
        OneOneFiveNetDiskLoginData oneOneFiveNetDiskLoginData = getOneOneFiveNetDiskLoginData(context);
        // Counts as logged in only when stored data parses and holds a non-empty accessToken;
        // expiry is not checked here.
        return oneOneFiveNetDiskLoginData != null && !TextUtils.isEmpty(oneOneFiveNetDiskLoginData.accessToken);
    }

}
