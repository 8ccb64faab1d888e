/*
 * Converts milliseconds to a zero-padded hours:minutes:seconds string.
 */
package com.dalsaria.ralrerix.videoposter.util;

import java.text.DecimalFormat;

/**
 * 时间转换类
 */

public class TimeUtil {

    /**
     * 将毫秒转换成播放时间的格式
     *
     * @param milliSencond 毫秒
     * @return 时:分:秒 格式的字符串
     */
    public static String getPlayTime(long milliSencond) {
        // For 3723500 ms this gives 3723 s, 62 min and 1 h, so "01:02:03". Hours are not wrapped,
        // so 100 hours prints "100".
        long sencond = milliSencond / 1000;
        long minutes = sencond / 60;
        long hour = minutes / 60;
        minutes = minutes % 60;
        sencond = sencond % 60;

        DecimalFormat format = new DecimalFormat();
        format.applyPattern("00");

        return format.format(hour) + ":" + format.format(minutes) + ":" + format.format(sencond);
    }
}
