package com.dalsaria.alps.util;

public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
