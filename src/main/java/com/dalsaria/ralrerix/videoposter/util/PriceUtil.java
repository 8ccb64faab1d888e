/*
 * Formats a float amount as a yuan-prefixed string with one decimal place.
 */
package com.dalsaria.ralrerix.videoposter.util;

import java.text.DecimalFormat;

/**
 * 价格转换工具类
 */

public final class PriceUtil {

    /**
     * 将金额转换为中文人民币显示格式.
     *
     * @param price 将金额转换成中文人民币格式显示
     */
    public static String formatChinesePrice(float price) {
        String chinessPrice = null;
        try {
            // The "#.0" pattern drops a zero integer part, so 0.5f gives "￥.5" and 12.34f gives
            // "￥12.3".
            chinessPrice = "￥" + new DecimalFormat("#.0").format(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chinessPrice;
    }

}
