package com.dalsaria.media.utils;

import java.lang.reflect.Method;

/**
 * Reads and writes Android system properties (android.os.SystemProperties through reflection) and
 * switches the player's verbose log on and off.
 */
public class SystemPropertiesUtils {

    /** The property that tells the media engine to log. */
    public static final String PROP_LOG = "debug.leradmedia.log";

    public static void enableLog(boolean enable) {
        RalrerixPlayerLog.enabled = enable;
        set(PROP_LOG, enable ? "1" : "0");
    }

    public static String get(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class, String.class);
            return (String) m.invoke(null, key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    public static void set(String key, String value) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("set", String.class, String.class);
            m.invoke(null, key, value);
        } catch (Throwable t) {
            // Apps without the system signature may not set properties; the flag above still holds.
        }
    }
}
