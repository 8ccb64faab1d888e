/*
 * Maps the stored in-app language choice, an int read through LanguageSPUtil, to a display name or
 * a Locale. Value 0 follows the system, 1 means Chinese, 2 English, and any other value is treated
 * as English. saveSelectLanguage writes the choice, and both read methods fetch it again on every
 * call.
 */
package com.dalsaria.ralrerix.videoposter.util.language;

import android.content.Context;
import android.content.res.Configuration;

import com.dalsaria.ralrerix.videoposter.R;

import java.util.Locale;

public class LocalManageUtil {
    private static final String TAG = "LocalManageUtil";


    /**
     * 获取当前系统的语言local
     *
     * @param context
     * @return
     */
    public static Locale getSystemLocale(Context context) {
        return LanguageSPUtil.getInstance(context).getSystemCurrentLocal();
    }

    /**
     * 获取当前设置应用内语言的名字
     *
     * @param context
     * @return
     */
    public static String getSelectLanguage(Context context) {
        switch (LanguageSPUtil.getInstance(context).getSelectLanguage()) {
            case 0:
                return context.getString(R.string.language_auto);
            case 1:
                return context.getString(R.string.language_cn);
            case 2:
                return context.getString(R.string.language_en);
            default:
                // Unknown values get the English name, which agrees with the English locale that
                // getSetLanguageLocale returns for them.
                return context.getString(R.string.language_en);
        }
    }

    /**
     * 获取设置应用内语言的locale
     *
     * @param context
     * @return
     */
    public static Locale getSetLanguageLocale(Context context) {
        Locale locale = null;
        switch (LanguageSPUtil.getInstance(context).getSelectLanguage()) {
            case 0:
                // Automatic mode has only two outcomes: English when the system language is
                // English, otherwise China. A null system locale also gives China, and a system
                // locale such as fr_FR gives Locale.CHINA.
                locale = getSystemLocale(context);
                if (locale == null) {
                    locale = Locale.CHINA;
                } else {
                    // Only the language code is compared, so en_US and en_GB both become plain
                    // Locale.ENGLISH.
                    if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                        locale = Locale.ENGLISH;
                    } else {
                        locale = Locale.CHINA;
                    }
                }
                break;
            case 1:
                locale = Locale.CHINA;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            default:
                locale = Locale.ENGLISH;
                break;
        }
        return locale;
    }

    public static void saveSystemCurrentLanguage(Context context, Configuration config) {
    }

    public static void saveSystemCurrentLanguage(Context context) {
    }

    /**
     * Stores the value as given, so a value outside 0 to 2 reads back as English.
     */
    public static void saveSelectLanguage(Context context, int select) {
        LanguageSPUtil.getInstance(context).saveLanguage(select);
    }


}
