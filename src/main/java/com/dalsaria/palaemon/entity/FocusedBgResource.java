package com.dalsaria.palaemon.entity;

/**
 * 背景资源: the background a palaemon view shows while focused (a drawable resource id).
 */
public class FocusedBgResource {

    private int resId;

    public FocusedBgResource(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
