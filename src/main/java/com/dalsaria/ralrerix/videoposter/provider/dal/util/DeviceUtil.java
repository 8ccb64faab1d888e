package com.dalsaria.ralrerix.videoposter.provider.dal.util;

import android.os.Build;

/**
 * Device facts and the app-wide device flags set at start.
 */
public final class DeviceUtil {

    /**
     * True once the privacy terms are agreed; gates the analytics, crash report and ad SDKs.
     */
    public static boolean isAvailable = false;

    /**
     * Whether hardware decoding is the default decode mode.
     */
    public static boolean defaultHardDecode = false;

    private DeviceUtil() {
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * Xiaomi TVs of the low-end series (model names starting with "MiTV" and ending in a letter
     * A for the budget line), whose HDMI plug broadcasts are not handled.
     */
    public static boolean isLowMiTV() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                && model.startsWith("MiTV") && model.endsWith("A");
    }
}
