/*
 * Lists the duration and picture-resolution filter options, each pairing a numeric code with a
 * display title read from string resources. Titles are resolved once, when the enum class
 * initializes. convert and convertType look an option up by code or by title and fall back to
 * DURATION_All when nothing matches.
 */
package com.dalsaria.ralrerix.videoposter.ui.secondary;

import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

/**
 * 影片时长或清晰度类型
 */

public enum  VideoDurationType {
    DURATION_All(0, ResUtil.getString(R.string.other_rate_all)),
    DURATION_30(1, ResUtil.getString(R.string.other_rate_60_min)),
    DURATION_60(2, ResUtil.getString(R.string.other_rate_120_min)),
    DURATION_UP(3, ResUtil.getString(R.string.other_rate_120_up)),
    FRAME_4K(4, ResUtil.getString(R.string.other_rate_4k)),
    FRAME_2K(5, ResUtil.getString(R.string.other_rate_2k)),
    FRAME_1080P(6, ResUtil.getString(R.string.other_rate_1080p)),
    FRAME_720P(7, ResUtil.getString(R.string.other_rate_720p));

    String title;
    int code;

    private VideoDurationType(int code, String title) {
        this.code = code;
        this.title = title;
    }

    /**
     * Linear scan over values(); e.g. code 6 returns FRAME_1080P, while an unknown code such as 9
     * returns DURATION_All.
     */
    public static VideoDurationType convert(int code) {
        for (VideoDurationType d : values()) {
            if (d.getCode() == code) {
                return d;
            }
        }
        return DURATION_All;
    }

    /**
     * Compares with TextUtils.equals, so a null title does not throw; any title that matches no
     * option yields DURATION_All.
     */
    public static VideoDurationType convertType(String title) {
        for (VideoDurationType d : values()) {
            if (TextUtils.equals(d.getTitle(), title)) {
                return d;
            }
        }
        return DURATION_All;
    }

    public final int getCode() {
        return code;
    }

    public final String getTitle() {
        return title;
    }
}
