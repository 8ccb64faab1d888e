/*
 * Hands a usable Ali net disk access token to a callback, starting from the login data that
 * AliNetDiskUtil stores. If the stored token's lifetime has passed, it posts a refresh-token
 * request, saves the renewed login data and then reports the new token. Otherwise it reports the
 * cached token at once.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk;

import android.content.Context;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskLoginData;
import com.dalsaria.leradplayer.util.LogUtil;

public class AliNetDiskAccessTokenUtil {


    /**
     * onFailed carries no reason; the cause is only logged.
     */
    public interface Callback {
        void onGetAccessToken(String accessToken);

        void onFailed();
    }


    /**
     * 获取access token
     * 1.读取缓存的登录信息
     * 2.判断access token 是否过期，过期则用refresh token重新获取
     */
    public static void getAccessToken(Context context, Callback callback) {

        AliNetDiskLoginData aliNetDiskLoginData = AliNetDiskUtil.getAliNetDiskLoginData(context);

        // Null when nothing is stored, after logout, or when the stored JSON cannot be parsed.
        if (aliNetDiskLoginData == null) {
            LogUtil.e(" getAccessToken aliNetDiskLoginData is ull");
            callback.onFailed();
            return;
        }

        try {
            // A null or non-numeric expiresIn throws here and ends in onFailed through the catch
            // below.
            int expiresIn = Integer.parseInt(aliNetDiskLoginData.expiresIn);
            long previousTime = aliNetDiskLoginData.previousTime;
            long newTime = System.currentTimeMillis();
            // Compares elapsed whole seconds since the token was saved. For example, with
            // expiresIn 7200 and previousTime exactly 7,200,000 ms ago, 7200 >= 7200, so the token
            // is renewed.
            if ((newTime - previousTime) / 1000 >= expiresIn) {
                //Token已过期,重新获取
                new AliNetDiskAccessTokenRequest("", aliNetDiskLoginData.refreshToken).postJson(new HttpCallback<AliNetDiskAccessTokenResponse>() {
                    @Override
                    public void onResponse(AliNetDiskAccessTokenResponse response) {
                        aliNetDiskLoginData.accessToken = response.accessToken;
                        aliNetDiskLoginData.refreshToken = response.refreshToken;
                        aliNetDiskLoginData.tokenType = response.tokenType;
                        aliNetDiskLoginData.expiresIn = response.expires_in;
                        // Resets the lifetime clock, so the next call measures from this renewal.
                        aliNetDiskLoginData.previousTime = System.currentTimeMillis();
                        AliNetDiskUtil.setAliNetDiskLoginData(context, aliNetDiskLoginData);
                        callback.onGetAccessToken(aliNetDiskLoginData.accessToken);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(" getAccessToken error: " + throwable.getMessage());
                        callback.onFailed();
                    }
                }, 10);
            } else {
                callback.onGetAccessToken(aliNetDiskLoginData.accessToken);
            }
        } catch (Exception e) {
            callback.onFailed();
            LogUtil.e(" getAccessToken error: " + e.getMessage());
        }
    }


}
