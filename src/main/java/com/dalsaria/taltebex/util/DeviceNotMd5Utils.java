/*
 * Builds device identifiers and per-app ids from the IMEI, Android ID and MAC address. It also
 * assembles a newline-separated key:value report of these, hardware details, and the ad manager's
 * key and channel. getDeviceId picks a single identifier by priority, while getDeviceId2
 * concatenates several. getAppId and getAppId2 append the package name, the key and a
 * channel-specific suffix to those ids. getDeviceInfoText calls all four, so its report shows the
 * same fallbacks.
 */
package com.dalsaria.taltebex.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import app.storage.DeviceIdHelper;
import app.storage.DeviceUtils;
import app.storage.DeviceUtils2;
import app.storage.WifiBssidHelper;

/**
 * 该类用于获取设备和应用的相关信息
 */

public class DeviceNotMd5Utils {
    public final static String TAG = "DeviceNotMd5Utils";

    /**
     * 获取设备号优先级：IMEI AndroidId MacAddress
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        try {
            // A non-empty IMEI comes first. Otherwise the Android ID is used, and the MAC address
            // only when the Android ID is empty. Any exception falls through to the empty-string
            // return.
            if (!TextUtils.isEmpty(DeviceIdHelper.getImei(context))) {
                return DeviceIdHelper.getImei(context);
            } else {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(androidId)) {
                    return DeviceIdHelper.getMacAddress(context);
                } else {
                    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Throwable throwable) {

        }
        return "";
    }

    /**
     * 获取组合设备号：IMEI+MacAddress+AndroidId，无IMEI时为MacAddress+AndroidId，
     * 再依次退为AndroidId、MacAddress
     */
    @SuppressLint("HardwareIds")
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static String getDeviceId2(Context context) {
        try {
            if (!TextUtils.isEmpty(DeviceIdHelper.getImei(context))) {
                // The parts are joined with no separator: IMEI "A", MAC "B" and Android ID "C"
                // give "ABC".
                return DeviceIdHelper.getImei(context) + DeviceIdHelper.getMacAddress(context) + getAndroidId(context);
            } else {
                if (!TextUtils.isEmpty(DeviceIdHelper.getMacAddress(context))) {
                    return DeviceIdHelper.getMacAddress(context) + getAndroidId(context);
                } else {
                    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // When IMEI, MAC and Android ID are all empty, control leaves the if-chain and
                    // reaches the final return, which yields the MAC address. That return also
                    // runs after any exception.
                    if (!TextUtils.isEmpty(androidId)) {
                        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                }
            }
        } catch (Throwable throwable) {

        }
        return DeviceIdHelper.getMacAddress(context);
    }

    @SuppressLint({"NewApi", "HardwareIds"})
    public static String getAndroidId(Context context) {
        try {
            // Returns what Settings.Secure yields, which can be null. Only an exception is turned
            // into an empty string.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
            return "";
        }
    }


    public static String getDeviceInfoText(Context context) {
        // Called before the report is built, ahead of the DeviceUtils2.getMemTotal() read in the
        // device_memory line.
        DeviceUtils2.loadMemTotal();
        // Nothing here is caught, so an exception from any helper reaches the caller. The version
        // value is the fixed text 70, and the label "deveicename" is emitted exactly as spelled.
        return "deviceid:" + getDeviceId(context) + '\n'
                + "deviceid2:" + getDeviceId2(context) + '\n'
                + "appid:" + getAppId(context) + '\n'
                + "appid2:" + getAppId2(context) + '\n'
                + "key:" + DalsariaAdManager.getInstance().getKey() + '\n'
                + "packagename:" + context.getPackageName() + '\n'
                + "version:70" + '\n'
                + "channel:" + DalsariaAdManager.getInstance().getChannel() + '\n'
                + "mac:" + DeviceIdHelper.getMacAddress(context) + '\n'
                + "imei:" + DeviceIdHelper.getImei(context) + '\n'
                + "androidid:" + getAndroidId(context) + '\n'
                + "routermac:" + WifiBssidHelper.getBssid() + '\n'
                + "deveicename:" + DeviceIdHelper.getDeviceModel() + '\n'
                + "device_cpu:" + DeviceUtils2.getCpuInfo() + '\n'
                + "device_brand:" + DeviceUtils2.getBrand() + '\n'
                + "device_memory:" + DeviceUtils2.getMemTotal() + '\n'
                + "device_storage:" + DeviceUtils2.getTotalStorageSize(context) + '\n'
                + "device_type:" + DeviceUtils.getDeviceType(context);

    }

    /**
     * 获取第三方平台专属appid
     */
    public static String getAppId(Context context) {
        try {
            // Channel "alidb" appends "yunos", "aligamedb" appends its own name, and any other
            // channel adds nothing. For example, device id D, package p, key k and channel alidb
            // give "Dpkyunos". A null channel throws inside the try, so the method returns an
            // empty string.
            if (DalsariaAdManager.getInstance().getChannel().equals("alidb"))
            {
                return getDeviceId(context) + context.getPackageName() + DalsariaAdManager.getInstance().getKey() + "yunos";
            }
            else if (DalsariaAdManager.getInstance().getChannel().equals("aligamedb"))
            {
                return getDeviceId(context) + context.getPackageName() + DalsariaAdManager.getInstance().getKey() + "aligamedb";
            }
            else
                return getDeviceId(context) + context.getPackageName() + DalsariaAdManager.getInstance().getKey();
        } catch (Exception ex) {

        }
        return "";
    }

    public static String getAppId2(Context context) {
        // Uses the same suffix rules as getAppId but is built on getDeviceId2. There is no try
        // block, so a null channel makes the switch throw to the caller.
        switch (DalsariaAdManager.getInstance().getChannel()) {
            case "alidb":
                return getDeviceId2(context) + context.getPackageName() + DalsariaAdManager.getInstance().getKey() + "yunos";
            case "aligamedb":
                return getDeviceId2(context) + context.getPackageName() + DalsariaAdManager.getInstance().getKey() + "aligamedb";
            default:
                return getDeviceId2(context) + context.getPackageName() + DalsariaAdManager.getInstance().getKey();
        }

    }


}
