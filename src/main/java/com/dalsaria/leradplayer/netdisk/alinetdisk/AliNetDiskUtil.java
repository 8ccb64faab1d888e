/*
 * Persists the Ali net disk session in one private SharedPreferences file: the login data and user
 * info as fastjson strings, plus a one-time notify flag. Setters commit synchronously, and the
 * getters parse the stored text back. They return null when a value is missing, cleared or
 * unparsable, which is what isLogin and AliNetDiskAccessTokenUtil test for. logout blanks both
 * JSON entries, and every method swallows exceptions after printing them.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskLoginData;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskUserInfo;

public class AliNetDiskUtil {

    /**
     * Name of the preferences file shared by every key below.
     */
    private static final String KEY_SP_ALINET_DISK = "KEY_SP_ALINET_DISK";
    private static final String KEY_SP_ALINET_DISK_LOGIN = "KEY_SP_ALINET_DISK_LOGIN";
    private static final String KEY_SP_ALINET_DISK_USER_INFO = "KEY_SP_ALINET_DISK_USER_INFO";

    public static void setAliNetDiskLoginData(Context context, AliNetDiskLoginData aliNetDiskLoginData) {
        try {
            // commit blocks until the write finishes and returns a success flag, which is ignored
            // here.
            context.getSharedPreferences(KEY_SP_ALINET_DISK, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_SP_ALINET_DISK_LOGIN, JSON.toJSONString(aliNetDiskLoginData))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AliNetDiskLoginData getAliNetDiskLoginData(Context context) {
        try {
            // The default "" is what a missing or logged-out entry yields. fastjson returns null
            // for empty text, and any parse failure also returns null.
            return JSON.parseObject(context.getSharedPreferences(KEY_SP_ALINET_DISK, Context.MODE_PRIVATE)
                    .getString(KEY_SP_ALINET_DISK_LOGIN, ""), AliNetDiskLoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setAliNetDiskUserInfo(Context context, AliNetDiskUserInfo aliNetDiskUserInfo) {
        try {
            context.getSharedPreferences(KEY_SP_ALINET_DISK, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_SP_ALINET_DISK_USER_INFO, JSON.toJSONString(aliNetDiskUserInfo))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AliNetDiskUserInfo getAliNetDiskUserInfo(Context context) {
        try {
            return JSON.parseObject(context.getSharedPreferences(KEY_SP_ALINET_DISK, Context.MODE_PRIVATE)
                    .getString(KEY_SP_ALINET_DISK_USER_INFO, ""), AliNetDiskUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isLogin(Context context) {
        AliNetDiskLoginData aliNetDiskLoginData = AliNetDiskUtil.getAliNetDiskLoginData(context);
        // Checks only that a non-empty access token is stored, not whether it has expired.
        return (aliNetDiskLoginData != null && !TextUtils.isEmpty(aliNetDiskLoginData.accessToken));
    }

    public static void logout(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_SP_ALINET_DISK, Context.MODE_PRIVATE);
            // Writing "" rather than removing the keys still leaves both getters returning null.
            // The two entries are committed in separate edits.
            sharedPreferences.edit()
                    .putString(KEY_SP_ALINET_DISK_LOGIN, "")
                    .commit();
            sharedPreferences.edit()
                    .putString(KEY_SP_ALINET_DISK_USER_INFO, "")
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not touched by logout, so the notice stays marked as shown across logins.
     */
    private static final String KEY_HAS_NOTIFY = "AliHasNotify";

    public static boolean hasNotify(Context context) {
        try {
            // False until notifyComplete has run, and also false if reading preferences throws.
            return context.getSharedPreferences(KEY_SP_ALINET_DISK, Context.MODE_PRIVATE)
                    .getBoolean(KEY_HAS_NOTIFY, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void notifyComplete(Context context) {
        try {
            context.getSharedPreferences(KEY_SP_ALINET_DISK, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(KEY_HAS_NOTIFY, true)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
