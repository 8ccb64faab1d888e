/*
 * Carries a playback seek request as two optional strings, relative and absolute, and getType
 * reports which one is set. Both are kept as text, so turning them into seconds is left to whoever
 * reads them.
 */
package com.dalsaria.ralrerix.voice.entity.detail;

import android.text.TextUtils;

import com.dalsaria.ralrerix.voice.entity.VoiceDetailEntity;

/**
 * 音控播放进度
 */
public class VideoPlayProgress extends VoiceDetailEntity {

    /** 相对*/
    public static final int RELATIVE =1;
    /** 绝对*/
    public static final int ABSOLUTE = 2;
    /** 默认 */
    public static final int DEFAULT_STEP = 3;


    private String relative;
    private String absolute;

    /** 相对时间：如果当前播放为120s，relative= -30，就是将进度减30s */
    public String getRelative() {
        return relative;
    }
    public void setRelative(String relative) {
        this.relative = relative;
    }

    /** 绝对时间，如果当前播放为120s，absolute= 30，就是将进度设置成30s */
    public String getAbsolute() {
        return absolute;
    }
    public void setAbsolute(String absolute) {
        this.absolute = absolute;
    }

    /**
     * Relative wins when both are set. TextUtils.isEmpty treats null and "" alike, so relative
     * "-30" with absolute "30" gives RELATIVE (1), relative "" with absolute "30" gives ABSOLUTE
     * (2), and neither set gives DEFAULT_STEP (3).
     */
    public int getType() {
        if (!TextUtils.isEmpty(relative)) {
            return RELATIVE;
        } else if (!TextUtils.isEmpty(absolute)) {
            return ABSOLUTE;
        }

        return DEFAULT_STEP;
    }
    @Override
    public String toString() {
        return "TEtnaSpcProgress{" + "relative='" + relative + '\'' + ", absolute='" + absolute + '\'' + '}';
    }
}
