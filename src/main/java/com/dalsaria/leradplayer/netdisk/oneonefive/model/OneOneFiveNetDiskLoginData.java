/*
 * Holds the login state of a net-disk account as plain public fields: user id, code verifier,
 * access and refresh tokens, validity length and the time of the last fetch, with no logic beyond
 * printing.
 */
package com.dalsaria.leradplayer.netdisk.oneonefive.model;

/**
 * 数据实体类
 */
public class OneOneFiveNetDiskLoginData {
    /**
     * 用户id
     */
    public String uid;
    /**
     * 用于二次验证
     */
    public String codeVerifier;
    /**
     * 请求 token
     */
    public String accessToken;
    /**
     * 刷新 token 用于 刷新过期 token
     */
    public String refreshToken;
    /**
     * 有效时长
     */
    public long expiresIn;
    /**
     * 上次的获取数据的时间
     */
    public long previousTime;


    /**
     * Prints all six fields as they are, tokens and code verifier included, so any log of this
     * object carries them in full.
     */
    @Override
    public String toString() {
        return "OneOneFiveNetDiskLoginData{" +
                "uid='" + uid + '\'' +
                ", codeVerifier='" + codeVerifier + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", expiresIn=" + expiresIn +
                ", previousTime=" + previousTime +
                '}';
    }
}
