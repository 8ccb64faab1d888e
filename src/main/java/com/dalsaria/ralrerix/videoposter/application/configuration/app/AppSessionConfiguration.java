/*
 * Holds app-wide constants for home-row layout sizes, transition and focus timings and a
 * custom-build flag, plus a lazily read locale; LOCALE_LAZY calls Locale.getDefault on every get,
 * so it gives the current default rather than a cached one, and the private constructor keeps the
 * class from being instantiated.
 */
package com.dalsaria.ralrerix.videoposter.application.configuration.app;

import dagger.Lazy;

import java.util.Locale;

/**
 * 包含一个存储的session对象,存放但UI不相关，或者调整频率较低的值.
 */
public final class AppSessionConfiguration {

    public static final int HEIGHT_HOME_ROW_EXPANDED_HOVE_RCARD = 290;     // 首页 行扩张时,迷你卡片 行的高度

    public static final int SPACE_HOME_ROW_CLOSED = 60; // 关闭时行距

    public static final int SPACE_HOME_ROW_EXPANDED = 56; // 扩张时行距

    public static final int ACTIVITY_TRANSITION_DURATION = 400; // Activity转场时间

    public static final int DURATION_FOCUSED_BG_ALPHA = 0; // 焦点下背景颜色渐现,渐逝的时间

    public static final int CLICK_SCALE_DURATION = 80; // 焦点点击下的过度时间


    /**
     * {@link Lazy#get()} 中,不允许有太多的方法调用.
     */
    public static final Lazy<Locale> LOCALE_LAZY = Locale::getDefault;

    /** 是否是定制版的功能 */
    public static final boolean IS_CUSTOM_BLOCK = true;

    private AppSessionConfiguration() {
    }
}
