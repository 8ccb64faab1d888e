package com.dalsaria.ralrerix.videoposter.util;

/**
 * Drops a second click that comes too soon after the previous one.
 */
public class FastClickUtil {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * True when the previous accepted click was less than 500 ms ago; otherwise this click is
     * recorded and false is returned.
     */
    public static synchronized boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }
}
