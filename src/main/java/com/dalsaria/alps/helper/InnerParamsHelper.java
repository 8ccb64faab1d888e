/*
 * Static helpers that supply device identifiers and build details, returning the marker
 * alps_unknown when a value cannot be obtained. The UUID is looked up in shared preferences, then
 * in a file, and otherwise newly generated. Each fallback writes its result back, so later calls
 * find it in preferences first.
 */
package com.dalsaria.alps.helper;

import android.os.Build;
import android.provider.Settings;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.constant.Constant;
import com.dalsaria.alps.util.FileUtil;
import com.dalsaria.alps.util.NetworkUtil;
import com.dalsaria.alps.util.TextUtil;

import java.util.UUID;

public class InnerParamsHelper {
    /**
     * Returned in place of every missing value, and treated by the UUID lookup as not found.
     */
    private static final String ALPS_UNKNOWN = "alps_unknown";

    private InnerParamsHelper() {
    }

    /**
     * Returns the first value that is not alps_unknown, trying preferences, then the file, then a
     * fresh random UUID.
     */
    public static String getUUID() {
        String uuid;
        uuid = getUUIDFromSp();
        if (!uuid.equals(ALPS_UNKNOWN)) {
            return uuid;
        }
        uuid = getUUIDFromFile();
        if (!uuid.equals(ALPS_UNKNOWN)) {
            return uuid;
        }
        uuid = createAndSaveUUID();
        if (!uuid.equals(ALPS_UNKNOWN)) {
            return uuid;
        }
        return ALPS_UNKNOWN;
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(AlpsManager.getInstance().getConfig().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtil.isEmpty(androidId)) {
            return androidId;
        }
        return ALPS_UNKNOWN;
    }

    public static String getWifiMac() {
        String wifiMac = NetworkUtil.getWifiMac();
        if (TextUtil.isEmpty(wifiMac)) {
            return ALPS_UNKNOWN;
        }
        return wifiMac;
    }

    public static String getEthernetMac() {
        String ethernetMac = NetworkUtil.getEthernetMac(AlpsManager.getInstance().getConfig().getApplicationContext());
        if (TextUtil.isEmpty(ethernetMac)) {
            return ALPS_UNKNOWN;
        }
        return ethernetMac;
    }

    /**
     * Returns a one-element array whose single entry is the string alps_unknown,alps_unknown, not
     * two separate elements.
     */
    public static String[] getLocationPoint() {
        return new String[]{ALPS_UNKNOWN + "," + ALPS_UNKNOWN};
    }


    private static String getUUIDFromSp() {
        return AlpsManager.getInstance().getAlpsPrefsHelper().getString("key_uuid", ALPS_UNKNOWN);
    }

    private static String getUUIDFromFile() {
        String uuid = FileUtil.getStringFromFile(Constant.File.KEY_UUID);
        if (TextUtil.isEmpty(uuid)) {
            uuid = ALPS_UNKNOWN;
        }
        // Copies the file value into preferences even when it is alps_unknown. In that case
        // getUUID goes on to createAndSaveUUID, which overwrites that entry.
        saveUUIDtoSp(uuid);
        return uuid;
    }

    private static String createAndSaveUUID() {
        String uuid = UUID.randomUUID().toString();
        if (TextUtil.isEmpty(uuid)) {
            uuid = ALPS_UNKNOWN;
        }
        // Writes to both stores, so a later lookup finds the value in preferences and still finds
        // it in the file if preferences are cleared.
        saveUUIDtoSp(uuid);
        saveUUIDtoFile(uuid);
        return uuid;
    }

    private static void saveUUIDtoSp(String uuid) {
        AlpsManager.getInstance().getAlpsPrefsHelper().putString("key_uuid", uuid).commit();
    }

    private static void saveUUIDtoFile(String uuid) {
        FileUtil.writetoFile(Constant.File.KEY_UUID, uuid, false);
    }


    public static int getAndroidCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getFactory() {
        return Build.MANUFACTURER;
    }
}
