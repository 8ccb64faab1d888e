package com.dalsaria.media.utils;

import android.util.Log;

/**
 * The player's log: writes to logcat and hands each line to the listener the application sets.
 * Debug and info lines are written only while logging is enabled (log collection switches it on
 * through {@link SystemPropertiesUtils#enableLog(boolean)}); errors always are.
 */
public class RalrerixPlayerLog {

    public interface ILogListener {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);
    }

    private static volatile ILogListener logListener;
    static volatile boolean enabled;

    public static void setLogListener(ILogListener listener) {
        logListener = listener;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
        ILogListener l = logListener;
        if (l != null) {
            l.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
        ILogListener l = logListener;
        if (l != null) {
            l.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        ILogListener l = logListener;
        if (l != null) {
            l.e(tag, msg);
        }
    }
}
