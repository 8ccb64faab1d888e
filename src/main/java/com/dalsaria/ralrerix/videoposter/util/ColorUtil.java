package com.dalsaria.ralrerix.videoposter.util;

import android.graphics.Color;

/**
 * Colors given as text by the backend, e.g. "#FF2FA0E3" or "2FA0E3".
 */
public class ColorUtil {

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" (the '#' may be left out); text that is no color gives
     * transparent.
     */
    public static int parseColor(String color) {
        if (color == null) {
            return Color.TRANSPARENT;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
