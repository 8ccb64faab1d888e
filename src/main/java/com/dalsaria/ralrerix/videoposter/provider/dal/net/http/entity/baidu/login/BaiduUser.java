package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.login;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in Baidu account and its tokens; expireTime is in seconds.
 */
public class BaiduUser {

    @SerializedName("user_id")
    private long userId;
    @SerializedName("disk_name")
    private String diskName;
    private String name;
    @SerializedName("vip_type")
    private int vipType;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expire_time")
    private long expireTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setDiskName(String diskName) {
        this.diskName = diskName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
