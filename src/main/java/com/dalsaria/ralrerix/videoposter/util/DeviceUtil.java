/*
 * Builds a device identifier by joining telephony IDs, the Build model and brand, and a network or
 * serial-based value, then passing the joined string to MD5Util.md5. Each lookup turns a null, an
 * empty value or a thrown exception into "" or a fallback, so one missing source does not stop the
 * id from being produced. When the IMSI is missing, getIMSI substitutes generateInnerDeviceId.
 * That method hashes the same inputs minus the IMSI, so IMEI, model, brand and MAC are read twice.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.dal.util.MD5Util;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    /**
     * The order of the parts is fixed. Reordering or dropping any part gives a different id for
     * the same device.
     */
    public static String generateDeviceId(Context context) {
        return MD5Util.md5(getIMEI(context) + getIMSI(context) + getDeviceName() + getBrandName() + getMacAddress(context));
    }

    private static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // This call can throw without phone-state permission; the catch below maps any failure
            // to "".
            String imei = tm.getDeviceId();
            if (imei != null && imei.length() > 0) {
                // Spaces are removed so values with and without spaces give the same part.
                imei = imei.replace(" ", "");
            } else {
                imei = "";
            }
            return imei;
        } catch (Exception e) {
        }
        return "";
    }

    private static String getIMSI(Context context) {
        String IMSI = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = tm.getSubscriberId();

            if (IMSI != null && IMSI.length() > 0) {
                IMSI = IMSI.replace(" ", "");
                // An IMSI made only of spaces, such as "  ", becomes "" after stripping and takes
                // the fallback.
                if (TextUtils.isEmpty(IMSI)) {
                    IMSI = generateInnerDeviceId(context);
                }
            } else {
                IMSI = generateInnerDeviceId(context);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Stays "" when the service lookup throws before any assignment.
        return IMSI;
    }

    private static String generateInnerDeviceId(Context context) {
        return MD5Util.md5(getIMEI(context) + getDeviceName() + getBrandName() + getMacAddress(context));
    }

    private static String getDeviceName() {
        String tmSerial = Build.MODEL;
        String simSerial = "";
        // A null or empty MODEL yields "" rather than "null" in the joined string.
        if (tmSerial != null && tmSerial.length() > 0) {
            simSerial = tmSerial;
        }
        return simSerial;
    }

    private static String getBrandName() {
        String brandname = Build.BRAND;
        String result = "";
        if (brandname != null && brandname.length() > 0) {
            result = brandname;
        }
        return result;
    }

    public static String getMacAddress(Context context) {
        String wifiAddress = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The real MAC address is not readable on API 23+, use serial and Android ID instead
                return getSerialNo() + "-" + getAndroidId(context);
            } else {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo winfo = wifi.getConnectionInfo();
                if (winfo != null) {
                    wifiAddress = winfo.getMacAddress();
                    if (!TextUtils.isEmpty(wifiAddress)) {
                        return wifiAddress;
                    }
                }
                // Below API 23, a missing connection info or an empty MAC falls back to the same
                // serial-androidId form used on API 23+.
                if (TextUtils.isEmpty(wifiAddress)) {
                    wifiAddress = getSerialNo() + "-" + getAndroidId(context);
                }
            }

        } catch (Exception e) {
        }
        // Reached with "" only when an exception interrupts both the MAC read and the fallback.
        return wifiAddress;
    }

    private static String getSerialNo() {
        return Build.SERIAL;
    }

    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
