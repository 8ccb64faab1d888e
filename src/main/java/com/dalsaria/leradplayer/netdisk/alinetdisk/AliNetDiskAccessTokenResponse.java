package com.dalsaria.leradplayer.netdisk.alinetdisk;

public class AliNetDiskAccessTokenResponse {

    /**
     * access_token : <access_token>
     * refresh_token : <refresh_token>
     * token_type : Bearer
     * expires_in : 7200
     */

    public String accessToken;
    public String refreshToken;
    public String tokenType;
    /**
     * The expiry is kept as a string, and AliNetDiskAccessTokenUtil parses it as seconds with
     * Integer.parseInt.
     */
    public String expires_in;

}
