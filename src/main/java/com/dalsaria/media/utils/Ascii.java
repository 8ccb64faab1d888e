/*
 * Lowercases only the ASCII letters A to Z, leaves every other char as it is, and returns the same
 * string object when nothing needs changing.
 */
package com.dalsaria.media.utils;

/**
 * ASCII utility class.
 */
public class Ascii {

    private static final char CASE_MASK = ' ';

    public static String toLowerCase(String string) {
        int length = string.length();
        for (int i = 0; i < length; i++) {
            if (isUpperCase(string.charAt(i))) {
                char[] chars = string.toCharArray();
                for (; i < length; i++) {
                    char c = chars[i];
                    if (isUpperCase(c)) {
                        // XOR with space (0x20) flips the case bit, so 'A' (0x41) becomes 'a'
                        // (0x61).
                        chars[i] = (char) (c ^ CASE_MASK);
                    }
                }
                return String.valueOf(chars);
            }
        }
        return string;
    }

    public static boolean isUpperCase(char c) {
        return (c >= 'A') && (c <= 'Z');
    }
}
