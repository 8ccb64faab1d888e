package com.dalsaria.leradplayer.bean;

import android.text.TextUtils;

/**
 * Describes one playback definition; isVIP is true when playUrl is null or empty, and isTrail
 * returns the isTrial flag.
 */
public class DefinitionInfo {
    public String name;
    public String playUrl;
    public boolean isTrial;

    public boolean isVIP() {
        return TextUtils.isEmpty(playUrl);
    }

    public boolean isTrail() {
        return isTrial;
    }
}
