/*
 * Plain data holder for one login result. Each field has a matching getter and setter, which lets
 * TianyiUtil turn the whole object into JSON for SharedPreferences and rebuild it from that JSON
 * later. Numeric fields missing from the stored JSON stay at 0, and text fields stay null. The
 * class does no checking of its own; TianyiUtil.isLogin decides login state from the access token
 * alone.
 */
package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

public class TianyiLoginData {
    private String timeStamp;
    /**
     * This is the only field TianyiUtil.isLogin reads: a null or empty value means logged out,
     * whatever the other fields hold.
     */
    private String accessToken;
    /**
     * Kept as long, unlike the int fields below, so larger numbers read back from JSON fit without
     * overflow.
     */
    private long atExpiresIn;
    private String refreshToken;
    private long rfExpiresIn;
    private String securityId;
    private String openId;
    private int loginMode;
    private String weakPassword;
    private int userRiskRating;
    private int ipRiskRating;

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getAtExpiresIn() {
        return atExpiresIn;
    }

    public void setAtExpiresIn(long atExpiresIn) {
        this.atExpiresIn = atExpiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getRfExpiresIn() {
        return rfExpiresIn;
    }

    public void setRfExpiresIn(long rfExpiresIn) {
        this.rfExpiresIn = rfExpiresIn;
    }

    public String getSecurityId() {
        return securityId;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public String getWeakPassword() {
        return weakPassword;
    }

    public void setWeakPassword(String weakPassword) {
        this.weakPassword = weakPassword;
    }

    public int getUserRiskRating() {
        return userRiskRating;
    }

    public void setUserRiskRating(int userRiskRating) {
        this.userRiskRating = userRiskRating;
    }

    public int getIpRiskRating() {
        return ipRiskRating;
    }

    public void setIpRiskRating(int ipRiskRating) {
        this.ipRiskRating = ipRiskRating;
    }
}
