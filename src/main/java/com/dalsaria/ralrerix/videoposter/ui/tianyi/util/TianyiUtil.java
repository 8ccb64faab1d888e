/*
 * Keeps the login state in one private SharedPreferences file. Login data, user info and extended
 * user info are each stored as a fastjson string under their own key, alongside a boolean flag.
 * The save methods serialize through the model getters, and the load methods parse back into the
 * same class, returning null if parsing throws. isLogin and logout build on those entries. appId
 * and appSecret are read by the request classes to encrypt and sign QR login parameters.
 */
package com.dalsaria.ralrerix.videoposter.ui.tianyi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiLoginData;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiUserInfo;
import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiUserInfoExt;

public class TianyiUtil {

    private static final String KEY_SP_TIANYI = "KEY_SP_TIANYI";
    private static final String KEY_SP_TIANYI_LOGIN = "KEY_SP_TIANYI_LOGIN";
    private static final String KEY_SP_TIANYI_USER_INFO = "KEY_SP_TIANYI_USER_INFO";
    private static final String KEY_SP_TIANYI_USER_INFO_EXT = "KEY_SP_TIANYI_USER_INFO_EXT";

    /**
     * 应用获得的AppId
     */
    public static final String appId = "YOUR_APP_ID";

    /**
     * 应用获得的AppKey
     */
    public static final String appKey = "YOUR_APP_KEY";

    /**
     * 应用获得的app秘钥，用于加密 paras 参数和签名
     */
    public static final String appSecret = "YOUR_APP_SECRET";

    public static final String tianyiyunSecret = "YOUR_TIANYIYUN_SECRET";

    public static void setTianyiLoginData(Context context, TianyiLoginData data) {
        try {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP_TIANYI, Context.MODE_PRIVATE);
            // apply updates memory at once and writes to disk in the background, so a get right
            // after sees the new value. Any failure is only printed, so the caller gets no sign
            // that the save failed.
            sp.edit().putString(KEY_SP_TIANYI_LOGIN, JSON.toJSONString(data)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TianyiLoginData getTianyiLoginData(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP_TIANYI, Context.MODE_PRIVATE);
            // When no login was saved, or after logout, the text parsed is the empty string. A
            // parse exception is printed and reported as null, so callers must check for null.
            String jsonString = sp.getString(KEY_SP_TIANYI_LOGIN, "");
            return JSON.parseObject(jsonString, TianyiLoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setTianyiUserInfo(Context context, TianyiUserInfo data) {
        try {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP_TIANYI, Context.MODE_PRIVATE);
            sp.edit().putString(KEY_SP_TIANYI_USER_INFO, JSON.toJSONString(data)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TianyiUserInfo getTianyiUserInfo(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP_TIANYI, Context.MODE_PRIVATE);
            String jsonString = sp.getString(KEY_SP_TIANYI_USER_INFO, "");
            return JSON.parseObject(jsonString, TianyiUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setTianyiUserInfoExt(Context context, TianyiUserInfoExt data) {
        try {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP_TIANYI, Context.MODE_PRIVATE);
            sp.edit().putString(KEY_SP_TIANYI_USER_INFO_EXT, JSON.toJSONString(data)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TianyiUserInfoExt getTianyiUserInfoExt(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP_TIANYI, Context.MODE_PRIVATE);
            String jsonString = sp.getString(KEY_SP_TIANYI_USER_INFO_EXT, "");
            return JSON.parseObject(jsonString, TianyiUserInfoExt.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isLogin(Context context) {
        TianyiLoginData data = getTianyiLoginData(context);
        // Only the access token is tested; the expiry fields and the user info entries play no
        // part.
        return data != null && !TextUtils.isEmpty(data.getAccessToken());
    }

    public static void logout(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP_TIANYI, Context.MODE_PRIVATE);
            // Each entry is overwritten with an empty string rather than removed, and the getters
            // read that back like a never-saved entry. The three edits are applied one at a time.
            sp.edit().putString(KEY_SP_TIANYI_LOGIN, "").apply();
            sp.edit().putString(KEY_SP_TIANYI_USER_INFO, "").apply();
            sp.edit().putString(KEY_SP_TIANYI_USER_INFO_EXT, "").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored in the same preferences file as the login entries, but logout does not clear it, so
     * it survives signing out.
     */
    private static final String KEY_HAS_NOTIFY = "TianyiHasNotify";

    public static boolean hasNotify(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP_TIANYI, Context.MODE_PRIVATE);
            // Defaults to false until notifyComplete has run once.
            return sp.getBoolean(KEY_HAS_NOTIFY, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void notifyComplete(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP_TIANYI, Context.MODE_PRIVATE);
            // commit writes to disk synchronously, unlike the apply calls above, and its boolean
            // result is ignored.
            sp.edit().putBoolean(KEY_HAS_NOTIFY, true).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
