package com.dalsaria.leradbase.user_data.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The signed-in user as stored in the User table. {@link #USER_NOT_LOGIN} stands for nobody
 * signed in. The VIP memberships are kept as JSON in {@code vip}. The child mode settings are
 * cached on the user, not stored with it.
 */
public class User {

    /** The id under which the not-signed-in user's data is kept. */
    public static final long NOT_LOGIN_USER_ID = -1L;

    public static final User USER_NOT_LOGIN = new User();

    static {
        USER_NOT_LOGIN.userId = NOT_LOGIN_USER_ID;
    }

    Long userId;
    String nickName;
    String avatarUrl;
    String wxToken;
    String vip;
    String mobile;
    Integer sex;
    Long birthday;
    String description;
    String city;
    String province;
    String country;
    String token;
    String osToken;

    private transient ChildInfo childInfo;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /** The id, or {@link #NOT_LOGIN_USER_ID} when there is none. */
    public long getUserIdDefaultNotLogin() {
        return userId == null ? NOT_LOGIN_USER_ID : userId;
    }

    public boolean isLogin() {
        return userId != null && userId != NOT_LOGIN_USER_ID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public String getOsToken() {
        return osToken;
    }

    /** The VIP memberships from the stored JSON; null when there are none. */
    public List<VipDalsaria> getVips() {
        if (vip == null || vip.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(vip, new TypeToken<List<VipDalsaria>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public ChildInfo getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(ChildInfo childInfo) {
        this.childInfo = childInfo;
    }
}
