package com.dalsaria.ralrerix.videoposter.util.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Stores the app's language choice: 0 follows the system, 1 Chinese, 2 English.
 */
public class LanguageSPUtil {

    private static final String SP_NAME = "language_setting";
    private static final String KEY_SELECT_LANGUAGE = "language_select";

    private static volatile LanguageSPUtil instance;

    private final Context appContext;
    private final SharedPreferences sp;

    private LanguageSPUtil(Context appContext) {
        this.appContext = appContext;
        sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context.
     */
    public static synchronized LanguageSPUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new LanguageSPUtil(appContext);
        }
        return instance;
    }

    public void saveLanguage(int select) {
        sp.edit().putInt(KEY_SELECT_LANGUAGE, select).commit();
    }

    /**
     * The stored choice; nothing stored yet means following the system (0).
     */
    public int getSelectLanguage() {
        return sp.getInt(KEY_SELECT_LANGUAGE, 0);
    }

    /**
     * The system's language, whatever the app shows.
     */
    public Locale getSystemCurrentLocal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return Resources.getSystem().getConfiguration().locale;
    }
}
