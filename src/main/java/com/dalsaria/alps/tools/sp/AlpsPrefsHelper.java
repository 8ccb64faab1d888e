package com.dalsaria.alps.tools.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences; each put returns the editor to commit.
 */
public class AlpsPrefsHelper {

    private final SharedPreferences preferences;

    public AlpsPrefsHelper(Context context, String name, int mode) {
        this.preferences = context.getSharedPreferences(name, mode);
    }

    public static int getModeCompat() {
        return Context.MODE_PRIVATE;
    }

    public SharedPreferences.Editor putLong(String key, long value) {
        return preferences.edit().putLong(key, value);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return preferences.edit().putString(key, value);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
