/*
 * Hands out a usable access token from the stored login data, refreshing it first when its
 * lifetime has passed. getAccessToken reads the data through OneOneFiveDiskUtil and answers at
 * once if the token is still fresh. Otherwise it posts a refresh request and calls back only when
 * the response arrives, saving the new tokens on success. Failures are reported through onFailed.
 */
package com.dalsaria.leradplayer.netdisk.oneonefive;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.http.HttpCallback;
import com.dalsaria.leradplayer.netdisk.oneonefive.model.OneOneFiveNetDiskLoginData;
import com.dalsaria.leradplayer.util.LogUtil;

public class OneOneFiveNetDiskAccessTokenUtil {
    private static final String TAG = "OneOneFiveNetDiskAccessTokenUtil";

    public static void getAccessToken(Context context, Callback callback) {
        OneOneFiveNetDiskLoginData oneOneFiveNetDiskLoginData = OneOneFiveDiskUtil.getOneOneFiveNetDiskLoginData(context);
        if (oneOneFiveNetDiskLoginData == null) {
            LogUtil.e(" getAccessToken oneOneFiveNetDiskLoginData is ull");
            callback.onFailed();
            return;
        }
        try {
            long expiresIn = oneOneFiveNetDiskLoginData.expiresIn;
            long previousTime = oneOneFiveNetDiskLoginData.previousTime;
            long currentTime = System.currentTimeMillis();
            // For example, if previousTime was saved 7,200,500 ms ago, the elapsed time is 7200 s;
            // with an expiresIn of 7200 this refreshes, while 7,199,999 ms gives 7199 and returns
            // the cached token.
            if ((currentTime - previousTime)/1000 >= expiresIn) {
                OneOneFiveNetDiskRefreshAccessTokenRequest request = new OneOneFiveNetDiskRefreshAccessTokenRequest(oneOneFiveNetDiskLoginData.refreshToken);
                request.post(new HttpCallback<OneOneFiveNetDiskAccessTokenResponse>() {
                    @Override
                    public void onResponse(OneOneFiveNetDiskAccessTokenResponse response) {
                        // This code, or a reply without data, fails the call and leaves the stored
                        // data untouched.
                        if (response.code == 40100000 || response.data == null){
//                            token失效
                            callback.onFailed();
                            return;
                        }
                        // The "Bearer " prefix is stored with the token, so callers can put
                        // accessToken straight into an Authorization header. previousTime restarts
                        // the expiry clock from now.
                        oneOneFiveNetDiskLoginData.accessToken = "Bearer " + response.data.access_token;
                        oneOneFiveNetDiskLoginData.refreshToken = response.data.refresh_token;
                        oneOneFiveNetDiskLoginData.expiresIn = response.data.expires_in;
                        oneOneFiveNetDiskLoginData.previousTime = System.currentTimeMillis();
                        // The in-memory fields are already overwritten at this point, but they are
                        // saved and returned only when the new token is non-empty.
                        if (!TextUtils.isEmpty(response.data.access_token)) {
                            OneOneFiveDiskUtil.setOneOneFiveNetDiskLoginData(context, oneOneFiveNetDiskLoginData);
                            callback.onGetAccessToken(oneOneFiveNetDiskLoginData.accessToken);
                        } else {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.getMessage();
                        callback.onFailed();
                    }
                }, OneOneFiveDiskInterface.NORMAL_TIMEOUT);
            } else {
                // The cached path calls back synchronously on the caller's thread.
                callback.onGetAccessToken(oneOneFiveNetDiskLoginData.accessToken);
            }
        } catch (Exception e) {
            callback.onFailed();
            e.getMessage();
        }

    }

    public interface Callback {
        void onFailed();

        void onGetAccessToken(String accessToken);
    }
}
