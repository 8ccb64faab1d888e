/*
 * Stores one integer verdict per test stream in a private SharedPreferences file and mirrors them
 * in a static in-memory instance. load opens the preferences and fills the cache. Each setter
 * updates the cache and writes its key asynchronously with apply, while getters read only the
 * cache. DeviceTestActivity writes 1 for normal and 2 for abnormal, and missing keys read as 0.
 */
package com.dalsaria.ralrerix.videoposter.ui.test;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceTestResult {

    private static final String KEY_SP_DEVICE_TEST = "KEY_SP_DEVICE_TEST";
    private static final String KEY_DEVICE_TEST_1080P_HARDWARE = "KEY_DEVICE_TEST_1080P_HARDWARE";
    private static final String KEY_DEVICE_TEST_1080P_SOFTWARE = "KEY_DEVICE_TEST_1080P_SOFTWARE";
    private static final String KEY_DEVICE_TEST_1080P_H265 = "KEY_DEVICE_TEST_1080P_H265";
    private static final String KEY_DEVICE_TEST_4K_H264 = "KEY_DEVICE_TEST_4K_H264";
    private static final String KEY_DEVICE_TEST_4K_H265 = "KEY_DEVICE_TEST_4K_H265";
    private static final String KEY_DEVICE_TEST_4K_H265_60FPS = "KEY_DEVICE_TEST_4K_H265_60FPS";
    /**
     * Assigned only in load; clear, isDeviceTested and every setter dereference it, so load must
     * run first.
     */
    private static SharedPreferences sp;
    private int support1080pHardware;
    private int support1080pSoftware;
    private int support1080pH265;
    private int support4kH264;
    private int support4kH265;
    private int support4kH26560fps;

    /**
     * Single shared cache; every getter returns 0 until load runs.
     */
    private static DeviceTestResult deviceTestResult = new DeviceTestResult();

    /**
     * Synchronized only against other load calls, not against the setters or getters. A failure is
     * printed and leaves sp and the cache as far as they got.
     */
    public static synchronized void load(Context context) {
        try {
            sp = context.getSharedPreferences(KEY_SP_DEVICE_TEST, Context.MODE_PRIVATE);
            deviceTestResult.support1080pHardware = sp.getInt(KEY_DEVICE_TEST_1080P_HARDWARE, 0);
            deviceTestResult.support1080pSoftware = sp.getInt(KEY_DEVICE_TEST_1080P_SOFTWARE, 0);
            deviceTestResult.support1080pH265 = sp.getInt(KEY_DEVICE_TEST_1080P_H265, 0);
            deviceTestResult.support4kH264 = sp.getInt(KEY_DEVICE_TEST_4K_H264, 0);
            deviceTestResult.support4kH265 = sp.getInt(KEY_DEVICE_TEST_4K_H265, 0);
            deviceTestResult.support4kH26560fps = sp.getInt(KEY_DEVICE_TEST_4K_H265_60FPS, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes 0 to each key instead of removing it, so isDeviceTested still returns true
     * afterwards. The in-memory cache keeps its old values until the next load.
     */
    public static void clear() {
        sp.edit().putInt(KEY_DEVICE_TEST_1080P_HARDWARE, 0)
                .putInt(KEY_DEVICE_TEST_1080P_SOFTWARE, 0)
                .putInt(KEY_DEVICE_TEST_1080P_H265, 0)
                .putInt(KEY_DEVICE_TEST_4K_H264, 0)
                .putInt(KEY_DEVICE_TEST_4K_H265, 0)
                .putInt(KEY_DEVICE_TEST_4K_H265_60FPS, 0)
                .apply();
    }

    /**
     * True when any key exists, whatever its value, so a single answered stream counts as tested.
     */
    public static boolean isDeviceTested() {
        return sp.contains(KEY_DEVICE_TEST_1080P_HARDWARE) ||
                sp.contains(KEY_DEVICE_TEST_1080P_HARDWARE) ||
                sp.contains(KEY_DEVICE_TEST_1080P_SOFTWARE) ||
                sp.contains(KEY_DEVICE_TEST_1080P_H265) ||
                sp.contains(KEY_DEVICE_TEST_4K_H264) ||
                sp.contains(KEY_DEVICE_TEST_4K_H265) ||
                sp.contains(KEY_DEVICE_TEST_4K_H265_60FPS);
    }

    public static int getSupport1080pHardware() {
        return deviceTestResult.support1080pHardware;
    }

    /**
     * The cache is updated before the write, so getters see the new value at once, even though
     * apply persists it in the background.
     */
    public static void setSupport1080pHardware(int support1080pHardware) {
        deviceTestResult.support1080pHardware = support1080pHardware;
        sp.edit().putInt(KEY_DEVICE_TEST_1080P_HARDWARE, support1080pHardware).apply();
    }

    public static int getSupport1080pSoftware() {
        return deviceTestResult.support1080pSoftware;
    }

    public static void setSupport1080pSoftware(int support1080pSoftware) {
        deviceTestResult.support1080pSoftware = support1080pSoftware;
        sp.edit().putInt(KEY_DEVICE_TEST_1080P_SOFTWARE, support1080pSoftware).apply();
    }

    public static int getSupport1080pH265() {
        return deviceTestResult.support1080pH265;
    }

    public static void setSupport1080pH265(int support1080pH265) {
        deviceTestResult.support1080pH265 = support1080pH265;
        sp.edit().putInt(KEY_DEVICE_TEST_1080P_H265, support1080pH265).apply();
    }

    public static int getSupport4KH264() {
        return deviceTestResult.support4kH264;
    }

    public static void setSupport4KH264(int support4KH264) {
        deviceTestResult.support4kH264 = support4KH264;
        sp.edit().putInt(KEY_DEVICE_TEST_4K_H264, support4KH264).apply();
    }

    public static int getSupport4kH265() {
        return deviceTestResult.support4kH265;
    }

    public static void setSupport4kH265(int support4kH265) {
        deviceTestResult.support4kH265 = support4kH265;
        sp.edit().putInt(KEY_DEVICE_TEST_4K_H265, support4kH265).apply();
    }

    public static int getSupport4kH26560fps() {
        return deviceTestResult.support4kH26560fps;
    }

    public static void setSupport4kH26560fps(int support4kH26560fps) {
        deviceTestResult.support4kH26560fps = support4kH26560fps;
        sp.edit().putInt(KEY_DEVICE_TEST_4K_H265_60FPS, support4kH26560fps).apply();
    }
}
