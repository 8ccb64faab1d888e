/*
 * The logging entry points d, e and i have empty bodies, so each call does nothing.
 */
package com.zenderex.logupdate;

public final class ALog {
    public final static String TAG = "ALog";
    public static boolean isOutLog;

    public static void d(String method) {
    }

    public static void e(String method) {
    }

    public static void i(String method) {
    }
}
