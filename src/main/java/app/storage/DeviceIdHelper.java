/*
 * Derives device identifiers by combining and MD5-hashing the IMEI, the Android ID and a MAC
 * address, and also offers a few related device, network and process lookups. getMacAddress tries
 * the eth0 interface first, then either WifiInfo or the wlan0 interface followed by sysfs files,
 * and stores each attempt in the static cachedMac. normalizeMac pads or trims the groups of a MAC
 * and, on empty input, substitutes a random MAC that is generated once and kept in randomMac. The
 * hash builders each take the first non-empty source in a fixed order; getDeviceHash and
 * getChannelDeviceKey also append the package name, the manager key and a channel suffix before
 * hashing again. Most methods swallow failures and return an empty string.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceIdHelper {
    /**
     * Set on the first call to generateRandomMac and returned unchanged afterwards.
     */
    public static String randomMac;
    /**
     * Holds the last MAC read by getMacAddress. Every attempt overwrites it, including empty
     * results, and a non-empty value short-circuits later calls.
     */
    public static String cachedMac;


    @SuppressLint("HardwareIds")
    public static String getHashedDeviceId(Context context) {
        // Prefers the IMEI, then the android_id setting, then the MAC. getMacAddress falls back to
        // a random MAC, so when no MAC is found the last branch hashes that random value.
        try {
            return !TextUtils.isEmpty(getImei(context)) ? Md5Util.getInstance().md5Hex(getImei(context)) : (!TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), "android_id")) ? Md5Util.getInstance().md5Hex(Settings.Secure.getString(context.getContentResolver(), "android_id")) : Md5Util.getInstance().md5Hex(getMacAddress(context)));
        } catch (Throwable e) {
            return "";
        }
    }


    public static final String keyPrefix = "super";


    public static String getChannelDeviceKey(Context context) {
        String key = "";
        // The channel picks the suffix added before hashing: "alidb" adds "yunos", "aligamedb"
        // adds itself, and other channels add nothing. This key is built on getFallbackDeviceId,
        // whereas getDeviceHash uses getHashedDeviceId.
        switch (DalsariaAdManager.getInstance().getChannel()) {
            case "alidb":
                key = getFallbackDeviceId(context) + context.getPackageName() + DalsariaAdManager.getInstance().getKey() + "yunos";
                break;
            case "aligamedb":
                key = getFallbackDeviceId(context) + context.getPackageName() + DalsariaAdManager.getInstance().getKey() + "aligamedb";
                break;
            default:
                key = getFallbackDeviceId(context) + context.getPackageName() + DalsariaAdManager.getInstance().getKey();
        }
        // The result is the lowercase 32-digit hex MD5 of the concatenated string.
        return Md5Util.getInstance().md5Hex(key);
    }


    public static String getImei(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            if (deviceId != null && deviceId.length() > 0) {
                // An ID longer than 25 characters once spaces are removed is reported as empty.
                // Otherwise the original string is returned with its spaces kept.
                return deviceId.replace(" ", "").length() > 25 ? "" : deviceId;
            }

            return "";
        } catch (Throwable e) {
            return "";
        }
    }


    @SuppressLint({"NewApi", "HardwareIds"})
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            // The raw setting is hashed, so this returns a hex digest, unlike the raw value used
            // in getHashedDeviceId. A null setting makes md5Hex return an empty string.
            androidId = Md5Util.getInstance().md5Hex(Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
        }
        return androidId;
    }


    public static String getDeviceHash(Context context) {
        String deviceid = "";
        try {
            // Applies the same suffix rules as getChannelDeviceKey. A null channel throws here and
            // leaves the empty string.
            if (DalsariaAdManager.getInstance().getChannel().equals("alidb")) {
                deviceid = getHashedDeviceId(context) + context.getPackageName() + DalsariaAdManager.getInstance().getKey() + "yunos";
            } else if (DalsariaAdManager.getInstance().getChannel().equals("aligamedb")) {
                deviceid = getHashedDeviceId(context) + context.getPackageName() + DalsariaAdManager.getInstance().getKey() + "aligamedb";
            } else {
                deviceid = getHashedDeviceId(context) + context.getPackageName() + DalsariaAdManager.getInstance().getKey();
            }
            deviceid = Md5Util.getInstance().md5Hex(deviceid);
        } catch (Exception exception) {
        }
        return deviceid;
    }


    @SuppressLint("HardwareIds")
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public static String getFallbackDeviceId(final Context context) {
        try {
            // With an IMEI, the hash covers the IMEI, the MAC and the hashed Android ID together.
            // Without one, it covers the MAC plus the Android ID, and after that the raw
            // android_id alone.
            if (!TextUtils.isEmpty(getImei(context))) {
                return Md5Util.getInstance().md5Hex(getImei(context) + getMacAddress(context) + getAndroidId(context));
            }

            if (!TextUtils.isEmpty(getMacAddress(context))) {
                return Md5Util.getInstance().md5Hex(getMacAddress(context) + getAndroidId(context));
            }

            if (!TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), "android_id"))) {
                return Md5Util.getInstance().md5Hex(Settings.Secure.getString(context.getContentResolver(), "android_id"));
            }
        } catch (Throwable e) {
        }

        // Reached when an exception was thrown or when every earlier source was empty.
        return Md5Util.getInstance().md5Hex(getMacAddress(context));
    }


    /**
     * Resolves the device MAC address and caches it; falls back to a random MAC when none is found.
     */
    @SuppressLint({"NewApi", "HardwareIds"})
    public static String getMacAddress(Context context) {
        String result = "";
        // A cached value returns at once, without reading any interface again.
        if (!TextUtils.isEmpty(cachedMac)) {
            return normalizeMac(cachedMac);
        }
        String eth0MacAddress = getEth0MacAddress();
        // Storing a null or empty eth0 result is harmless, because the emptiness check above
        // ignores it on the next call.
        cachedMac = eth0MacAddress;
        if (!TextUtils.isEmpty(eth0MacAddress)) {
            return normalizeMac(eth0MacAddress);
        }
        String macAddresss;
        try {
            // WifiInfo is used when DeviceUtils2 reports read mode "0" or the SDK is below M.
            // Otherwise the wlan0 interface is read, followed by the sysfs files.
            if ("0".equals(DeviceUtils2.getMacReadMode(context)) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiInfo connectionInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getMacAddress())) {
                    macAddresss = connectionInfo.getMacAddress();
                    cachedMac = macAddresss;
                    result = macAddresss;
                }
            } else {
                String wlan0MacAddress = getWlan0MacAddress();
                cachedMac = wlan0MacAddress;
                if (!TextUtils.isEmpty(wlan0MacAddress)) {
                    macAddresss = wlan0MacAddress;
                } else {
                    macAddresss = readMacFromSysFiles();
                    cachedMac = macAddresss;
                }
                result = macAddresss;
            }
        } catch (Throwable th) {
        }

        // An empty result, for example when WifiInfo has no MAC or an exception was thrown, is
        // turned into the random MAC by normalizeMac.
        return normalizeMac(result);

    }

    public static String readMacFromSysFiles() {
        // The paths are tried in this order, and the first non-empty first line wins.
        String[] paths = new String[]{"/sys/class/net/wlan0/address", "/sys/class/net/eth0/address", "/sys/class/efuse/mac"};

        String mac = null;
        for (int i = 0; i < paths.length; i++) {
            mac = readFirstLine(paths[i]);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        }
        // When every path is empty, this is the last readFirstLine result, which is an empty
        // string.
        return mac;
    }


    public static String getWlan0MacAddress() {
        String macAddress = "";
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            if (nif != null) {
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes != null && macBytes.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte hex : macBytes) {
                        // Each byte prints as two uppercase hex digits and a colon, and the
                        // trailing colon is removed below, e.g. bytes 0x0A and 0xFF give "0A:FF".
                        sb.append(String.format("%02X:", hex));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    macAddress = sb.toString();
                }
            }
        } catch (Throwable t) {
        }
        return macAddress;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model != null && model.length() > 0) {
            return model;
        } else {
            return "";
        }
    }

    /**
     * 将字节数组转换为MAC字符串
     */
    public static String bytesToMac(byte[] bytes) throws Throwable {
        // Builds lowercase two-digit hex groups separated by colons, with no trailing colon.
        StringBuilder sb = new StringBuilder();
        String str;
        int i = 0;
        while (true) {
            if (i >= bytes.length) {
                break;
            }
            // Negative bytes are shifted by 256 so they print unsigned, e.g. -1 gives "ff". Values
            // 0 to 15 get a leading '0', e.g. 5 gives "05". A null array throws; getEth0MacAddress
            // catches that.
            if (bytes[i] < 0 || bytes[i] > 15) {
                if (bytes[i] < 0) {
                    str = Integer.toHexString(bytes[i] + 256);
                    sb.append(str);
                } else {
                    str = Integer.toHexString(bytes[i]);
                    sb.append(str);
                }
            } else {
                str = Integer.toHexString(bytes[i]);
                sb.append('0');
                sb.append(str);
            }
            // The colon is added only between groups, never after the last one.
            if (i != bytes.length - 1) {
                sb.append(':');
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * 根据正则判断是否是MAC地址格式
     */
    public static boolean isMacAddress(String macAddress) {
        // Requires exactly six two-digit hex groups joined by colons. matches() checks the whole
        // string, so other separators or extra text fail, and a null argument throws.
        String regex = "[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}";
        Pattern macPattern = Pattern.compile(regex);
        Matcher matcher = macPattern.matcher(macAddress);
        return matcher.matches();
    }

    public static String getEth0MacAddress() {
        String mac = null;
        try {
            // Interfaces are matched by display name, and the search stops at the first eth0 it
            // finds.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en != null) {
                if (!en.hasMoreElements()) {
                    break;
                }
                NetworkInterface nif = en.nextElement();
                String name = nif.getDisplayName();
                if (name != null && "eth0".equals(name)) {
                    byte[] macBytes = nif.getHardwareAddress();
                    mac = bytesToMac(macBytes);
                    break;
                }
            }
            try {
                if (mac.startsWith("0:")) {
                    mac = "0" + mac;
                    try {
                        Toast.makeText(DalsariaAdManager.getInstance().getApplicationContext(), "\"0\" + mac", Toast.LENGTH_LONG).show();
                    } catch (Throwable th2) {
                    }
                }
            } catch (Throwable th3) {
            }
            // Returns null when no interface named eth0 exists, since mac stays null and the
            // startsWith call throws into the inner catch.
            return mac;
        } catch (Throwable th) {
        }
        return mac;
    }

    public static String getCurrentProcessName() {
        String processName = "";
        // Matches the caller's pid against the running app processes and returns an empty string
        // when none matches. No try block wraps this, so a failure reaches the caller.
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) DalsariaAdManager.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        Iterator iterator = mActivityManager.getRunningAppProcesses().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            RunningAppProcessInfo appProcess = (RunningAppProcessInfo) iterator.next();
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return processName;
    }


    /**
     * Returns a random MAC string, generated once and then reused.
     */
    public static String generateRandomMac() {
        // Once randomMac is set, every later call returns that same value.
        if (!TextUtils.isEmpty(randomMac)) {
            return randomMac;
        }
        try {
            StringBuilder macBuilder = new StringBuilder();
            String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b",
                    "c", "d", "e", "f", "A", "B", "C", "D", "E", "F"};
            Random random = new Random();

            // The six pairs are joined by ':', so the result matches isMacAddress.
            for (int i = 0; i < 6; i++) {
                // Each group is two characters drawn from the table, which mixes lowercase and
                // uppercase hex digits.
                macBuilder.append(hex[random.nextInt(21)]);
                macBuilder.append(hex[random.nextInt(21)]);
                if (i < 5) {
                    macBuilder.append(":");
                }
            }
            randomMac = macBuilder.toString();
            return randomMac;
        } catch (Exception e) {
            // On failure the all-zero string is stored as well, so later calls return it too.
            randomMac = "00:00:00:00:00:00";
        }
        return "00:00:00:00:00:00";
    }

    public static String readFirstLine(String path) {
        // Returns the first line, or an empty string for a missing file, an empty file or a read
        // error. The reader is closed on every path where it was opened.
        String firstLine = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            firstLine = reader.readLine();
            if (firstLine != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
                return firstLine;
            }
        } catch (Throwable th) {
            if (reader == null) {
                return "";
            }
        }
        try {
            reader.close();
        } catch (Exception e2) {
        }
        return "";
    }

    public static boolean isNetworkConnected() {
        try {
            // Any failure, including one while getting the context or the service, counts as not
            // connected.
            ConnectivityManager conn = (ConnectivityManager) DalsariaAdManager.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = conn.getActiveNetworkInfo();
            if (net != null && net.isConnected()) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    public static String normalizeMac(String mac) {
        // An empty input is replaced by the random MAC, which is also stored in cachedMac.
        if (TextUtils.isEmpty(mac)) {
            cachedMac = generateRandomMac();
            return cachedMac;
        }
        if (isMacAddress(mac)) {
            return mac;
        }
        // Otherwise each colon-separated group is forced to two characters. Longer groups keep
        // their last two characters, one-character groups get a leading zero, and empty groups
        // become "00", e.g. "a:0bc::1" gives "0a:bc:00:01".
        String[] groups = mac.split(":");
        StringBuilder stringBuilder = new StringBuilder();
        boolean isFirst = true;
        for (String group : groups) {
            if (group.length() > 2) {
                group = group.substring(group.length() - 2, group.length());
            } else if (group.length() == 1) {
                group = "0" + group;
            } else if (group.length() == 0) {
                group = "00";
            }
            if (!isFirst) {
                stringBuilder.append(':');
            }
            stringBuilder.append(group);
            isFirst = false;
        }
        return stringBuilder.toString();
    }

    @Nullable
    public static File createFileIfAbsent(String path, String fileName) throws Throwable {
        // Returns null when the folder cannot be created or a newly created file cannot be
        // written. An existing file is returned as is.
        File folder = new File(path);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, fileName);
        boolean fileOrFolderCreated = false;
        if (!file.exists()) {
            try {
                // If createNewFile returns false or throws, the flag stays false, so the method
                // returns null at the end.
                fileOrFolderCreated = file.createNewFile();
                if (!(file != null && file.canWrite())) {
                    return null;
                }
            } catch (Exception e) {
            }
        } else {
            fileOrFolderCreated = true;
        }
        if (fileOrFolderCreated && file != null) {
            return file;
        }
        return null;
    }

}
