package com.dalsaria.ralrerix.util;

import android.os.Build;

/**
 * The device's product and rom facts for request parameters.
 */
public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    public static String getProductBrand() {
        return Build.BRAND;
    }

    public static String getProductMode() {
        return Build.MODEL;
    }

    public static String getProductModeNumber() {
        return SystemPropertiesUtil.getProductModeNumber();
    }

    public static int getRomCode() {
        return SystemPropertiesUtil.getRomCode();
    }

    public static String getRomVersion() {
        return SystemPropertiesUtil.getRomVersion();
    }
}
