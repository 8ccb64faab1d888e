package com.dalsaria.update.util;

import android.util.Log;

/**
 * The updater's log, under the tag "DBUpdate".
 */
public final class LogUtil2 {

    private static final String TAG = "DBUpdate";

    private LogUtil2() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void logMessage(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
