/*
 * Stores the signed-in Baidu account as one JSON string under the BAIDU_USER_INFO preference key
 * and decodes it back into a BaiduUser on demand. The parse and refresh methods write that key,
 * getCurrentBaiduUser reads it, the login check tests whether it is present, and the clear method
 * removes it. A separate boolean preference records whether the first-login notice has been shown.
 * A single lazily built instance holds the preferences helper taken from the application
 * component.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login;

import android.content.Context;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.wangjiegulu.dal.request.gson.DalGsonHelper;

import org.json.JSONObject;

public class BaiduUserHelper {

    private static final String TAG="BaiduUserHelper";
    private static final String HAS_NOTIFY = "BaiduHasNotify";
    private PrefsHelper prefsHelper;

    /**
     * The holder class loads on the first getInstance call, so the JVM builds INSTANCE exactly
     * once at that point, with class initialisation making it thread-safe.
     */
    private static class Holder { //静态内部类
        private static final BaiduUserHelper INSTANCE = new BaiduUserHelper();
    }

    public static BaiduUserHelper getInstance() {
        return BaiduUserHelper.Holder.INSTANCE;
    }

    private BaiduUserHelper() {
        // Requires the application instance and its component to be ready before the first
        // getInstance call.
        prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    //保存百度用户信息
    public void parseBaiduUserInfoAndSave(JSONObject data) {
        // The opt calls fall back to 0 or an empty string for absent keys. getString and getLong
        // instead throw when access_token, refresh_token or expire_time is missing, which skips
        // the save and leaves any stored user unchanged.
        try {
            BaiduUser baiduUser=new BaiduUser();
            baiduUser.setUserId(data.optLong("user_id"));
            baiduUser.setDiskName(data.optString("disk_name"));
            baiduUser.setName(data.optString("name"));
            baiduUser.setVipType(data.optInt("vip_type"));
            baiduUser.setAvatarUrl(data.optString("avatar_url"));
            baiduUser.setAccessToken(data.getString("access_token"));
            baiduUser.setRefreshToken(data.getString("refresh_token"));
            baiduUser.setExpireTime(data.getLong("expire_time"));
            String userInfo = DalGsonHelper.getOriginalGson().toJson(baiduUser);
            prefsHelper.putString("BAIDU_USER_INFO", userInfo).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取baidu用户信息
    public BaiduUser getCurrentBaiduUser() {
        String userInfo = prefsHelper.getString("BAIDU_USER_INFO");
        // When TextUtil.isEmpty reports the stored string empty, null is returned, and callers
        // treat that as logged out.
        if (!TextUtil.isEmpty(userInfo)) {
            return DalGsonHelper.getOriginalGson().fromJson(userInfo, BaiduUser.class);
        }
        return null;
    }

    //是否登录
    public boolean isBaiduUserLogin(){
        // Only the presence of a stored record counts; the stored expire time is not examined
        // here.
        return getCurrentBaiduUser()!=null;
    }

    //是否提示过
    public boolean hasNotify(Context context) {
        // Reads false until notifyComplete stores true; nothing in this class sets it back.
        return prefsHelper.getBoolean(HAS_NOTIFY, false);
    }

    //首次登陆之后置为true
    public void notifyComplete(Context context) {
        prefsHelper.putBoolean(HAS_NOTIFY, true).commit();
    }

    //清除百度用户信息
    public void clearCurrentBaiduUser(){
        prefsHelper.remove("BAIDU_USER_INFO").commit();
    }

    //刷新Token的时候调用
    public void refreshBaiduUserInfo(BaiduUser baiduUser) {
        // Replaces the whole stored string with the given user, so whatever that object lacks is
        // no longer stored.
        String userInfo = DalGsonHelper.getOriginalGson().toJson(baiduUser);
        prefsHelper.putString("BAIDU_USER_INFO", userInfo).commit();
    }

}
