/*
 * Public-field holder for an auth code, token strings and a long previousTime, with no parceling.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk.model;

public class AliNetDiskLoginData {

    public String authCode;
    public String tokenType;
    public String accessToken;
    public String expiresIn;
    public String refreshToken;
    public long previousTime;
}
