package com.dalsaria.leradplayer.netdisk.oneonefive;

/**
 * Parsed token reply; only data carries the tokens, and expires_in is treated as seconds by
 * OneOneFiveNetDiskAccessTokenUtil.
 */
public class OneOneFiveNetDiskAccessTokenResponse {
    public int state;
    public int code;
    public Data data;
    public String message;
    public int errno;
    public String error;

    public static class Data {
        public long expires_in;
        public String access_token;
        public String refresh_token;
    }
}
