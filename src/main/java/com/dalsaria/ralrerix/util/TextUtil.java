package com.dalsaria.ralrerix.util;

public final class TextUtil {
    private TextUtil() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
