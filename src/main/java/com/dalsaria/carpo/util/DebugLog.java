/*
 * Static logging entry points with a process-wide debug flag that toggle sets; the d and e methods
 * have empty bodies and do not read the flag.
 */
package com.dalsaria.carpo.util;

public class DebugLog {
    private final static String TAG_LOG = "LibInstaller";
    private static boolean DEBUG_ON = true;

    /**
     * 设置是否调试模式
     * @param isOn
     */
    public static void toggle(boolean isOn){
        DEBUG_ON = isOn;
    }
    public static void d(String msg) {
    }

    public static void e(String msg) {
    }
}
