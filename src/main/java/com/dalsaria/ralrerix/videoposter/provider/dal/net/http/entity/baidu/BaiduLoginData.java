package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu;

import com.google.gson.annotations.SerializedName;

/**
 * The page a phone opens to sign this device in to Baidu.
 */
public class BaiduLoginData {

    @SerializedName("login_url")
    private String loginUrl;

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    @Override
    public String toString() {
        return "BaiduLoginData{loginUrl='" + loginUrl + "'}";
    }
}
