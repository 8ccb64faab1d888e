package com.dalsaria.ralrerix.util;

import android.os.Build;

/** The device and ROM identity that the backend requests carry. */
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
        return Build.PRODUCT;
    }

    /** The ROM build number. */
    public static String getRomCode() {
        return Build.VERSION.INCREMENTAL;
    }

    /** The ROM build name. */
    public static String getRomVersion() {
        return Build.DISPLAY;
    }
}
