/*
 * Stores one-time flags, per-day markers, an internal flag, a SQL request flag and an SDK switch
 * in the SharedPreferences file "dbfile". Every accessor reaches that file through the application
 * context of the DalsariaAdManager singleton, so the manager must hold a context before any call;
 * only isInternal tolerates a missing one. Flags pair an is/mark or is/set reader with a writer.
 * The "today" markers store ServerClock.now() and later compare it with a fresh reading. The SDK
 * switch stores an expiry time and a status that are read separately.
 */
package app.taltebex.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.storage.ServerClock;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

public final class PrefsUtil {

    /**
     * Every key below lives in this one file, so a new key must not reuse any of these key
     * strings.
     */
    public static final String PREFS_NAME = "dbfile";
    public static final String KEY_INTERNAL = "isInternal";
    public static final String KEY_REQUEST_SQL = "isRequsetSql";
    public static final String KEY_SDK_SWITCH_STATUS = "sdkSwitchStatus";
    public static final String KEY_SDK_SWITCH_TIMESTAMP = "sdkSwitchTimeStamp";

    public static final String KEY_TERMINAL_INFO_UPLOADED = "isUplodaIterminalInfo";
    public static final String KEY_TERMINAL_INFO_UPLOADED_TODAY = "isUplodatierminalInfoForToday";

    public static final String KEY_APP_INFO_UPLOADED_TODAY = "isUplodaAppInfoForToday";

    public static final String KEY_DEVICE_INFO_UPLOADED = "isUploadDeviceInfos";

    /**
     * Reads false until markTerminalInfoUploaded has run, and nothing in this class resets it.
     */
    public static boolean isTerminalInfoUploaded() {
        return DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_TERMINAL_INFO_UPLOADED, false);
    }

    public static void markTerminalInfoUploaded() {
        DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_TERMINAL_INFO_UPLOADED, true).apply();
    }


    public static boolean isDeviceInfoUploaded() {
        return DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_DEVICE_INFO_UPLOADED, false);
    }

    public static void markDeviceInfoUploaded() {
        DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_DEVICE_INFO_UPLOADED, true).apply();
    }

    /**
     * True only when the value saved by markTerminalInfoUploadedToday equals the current
     * ServerClock.now() reading. With nothing saved, the reading is compared against the default
     * 0L.
     */
    public static boolean isTerminalInfoUploadedToday() {
        return ServerClock.now() == DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_TERMINAL_INFO_UPLOADED_TODAY, 0L);
    }

    public static void markTerminalInfoUploadedToday() {
        // The clock is read once and that value is stored. isTerminalInfoUploadedToday compares a
        // later reading against exactly this number.
        long time = ServerClock.now();
        DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_TERMINAL_INFO_UPLOADED_TODAY, time).apply();
    }

    public static boolean isAppInfoUploadedToday() {
        return ServerClock.now() == DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_APP_INFO_UPLOADED_TODAY, 0L);
    }

    public static void markAppInfoUploadedToday() {
        long time = ServerClock.now();
        DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_APP_INFO_UPLOADED_TODAY, time).apply();
    }

    public static boolean isRequestSql() {
        return DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_REQUEST_SQL, false);
    }

    public static void setRequestSql(boolean isRequestSql) {
        DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_REQUEST_SQL, isRequestSql).apply();
    }

    public static boolean isInternal() {
        Context context = DalsariaAdManager.getInstance().getApplicationContext();
        // This is the only accessor that tolerates a manager without a context; it reports false
        // in that case instead of reading the file.
        if (context == null) {
            return false;
        }

        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_INTERNAL, false);
    }

    @SuppressLint("ApplySharedPref")
    public static void setInternal(boolean isInternal) {
        DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_INTERNAL, isInternal).apply();
    }

    public static boolean isSdkSwitchExpired() {
        // The stored value is an expiry instant in epoch milliseconds. With nothing saved it
        // defaults to 0, so the switch counts as expired.
        Long saveTime = DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_SDK_SWITCH_TIMESTAMP, 0L);
        // For example, with a saved 1000 and a current time of 1001, this returns true; at exactly
        // 1000 it returns false.
        return System.currentTimeMillis() > saveTime;
    }

    public static boolean isSdkSwitchOn() {
        // Status 0 is on; a missing status reads as 0.
        return DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_SDK_SWITCH_STATUS, 0) == 0;
    }

    public static void saveSdkSwitch(Long time, Integer status) {
        // Nothing is written unless both values are present, so a null time or status leaves the
        // previous switch untouched.
        if (time != null && status != null) {
            SharedPreferences sp = DalsariaAdManager.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            sp.edit().putLong(KEY_SDK_SWITCH_TIMESTAMP, time).apply();
            sp.edit().putInt(KEY_SDK_SWITCH_STATUS, status).apply();
        }
    }
}
