package com.dalsaria.ralrerix.videoposter.provider.dal.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;

/**
 * One SharedPreferences file of the app. Writes go into one shared editor and are applied at
 * once; commit() writes them through synchronously.
 */
public class PrefsHelper {

    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;

    public PrefsHelper(String name, int mode) {
        Context context = ProviderApplication.getInstance().getApplication();
        sharedPreferences = context.getSharedPreferences(name, mode);
        editor = sharedPreferences.edit();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public synchronized PrefsHelper putString(String key, String value) {
        editor.putString(key, value).apply();
        return this;
    }

    public synchronized PrefsHelper putInt(String key, int value) {
        editor.putInt(key, value).apply();
        return this;
    }

    public synchronized PrefsHelper putLong(String key, long value) {
        editor.putLong(key, value).apply();
        return this;
    }

    public synchronized PrefsHelper putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
        return this;
    }

    public synchronized PrefsHelper remove(String key) {
        editor.remove(key).apply();
        return this;
    }

    public synchronized boolean commit() {
        return editor.commit();
    }
}
