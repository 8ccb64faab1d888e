/*
 * Formats a numeric score string to one decimal, so "8" gives "8.0"; null or unparsable input
 * returns null.
 */
package com.dalsaria.ralrerix.videoposter.util;

import java.text.DecimalFormat;

/**
 * 评分格式化工具类
 */

public final class StringFormatUtil {

    public static String formatScore(String score) {
        String result = null;
        try {
            result = new DecimalFormat("#.0").format(Float.parseFloat(score));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
