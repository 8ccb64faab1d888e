package com.dalsaria.alps.util;

import android.util.Log;

/**
 * The SDK's log; DEBUG turns on its detail lines.
 */
public final class LogUtils {

    public static boolean DEBUG = false;
    private static final String TAG = "Alps";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, throwable == null ? "null" : throwable.toString(), throwable);
    }
}
