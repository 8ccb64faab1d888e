package com.dalsaria.leradbase.user_data.protocol;

import android.content.Context;

import com.dalsaria.leradbase.base_data.entity.JumpConfig;
import com.dalsaria.leradbase.base_data.protocol.IBaseProtocol;
import com.dalsaria.leradbase.user_data.entity.ChildInfo;
import com.dalsaria.leradbase.user_data.entity.User;
import com.dalsaria.leradbase.user_data.entity.UserPreference;

/**
 * What the app module offers the other modules about the user and jumps it handles itself.
 */
public interface IProtocolUserData extends IBaseProtocol {

    boolean requestSendCommendToEtna(Context activity, JumpConfig jumpConfig);

    void requestToHtmlActivity(Context activity, JumpConfig jumpConfig);

    void requestOperateApp(Context activity, JumpConfig jumpConfig);

    void requestUserLoginStatus();

    String formattedHttpUrl(String url);

    String formatToSkipVersion(String url);

    User getCurrentUser();

    ChildInfo getCurrentChildInfo();

    String getDeviceId();

    UserPreference getUserPreference(String key);

    void saveUserPreference(String key, String value);
}
