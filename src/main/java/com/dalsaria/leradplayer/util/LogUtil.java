package com.dalsaria.leradplayer.util;

import android.util.Log;

/**
 * The player module's log, under one tag.
 */
public class LogUtil {

    private static final String TAG = "leradplayer";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
