/*
 * Collects device and environment facts for an Android app: build model, brand and OS release,
 * Wi-Fi SSID and MAC, network type, the first line of /proc/cpuinfo, total memory, MAC addresses
 * from the ARP table, and storage sizes. Most getters read Build constants, system services or
 * StatFs directly on the caller's thread. Memory and ARP data are loaded asynchronously:
 * loadMemTotal and loadArpMacs call runCommand, which runs a cat command on a new thread, parses
 * its output into a map according to the ResponseListener value, and passes that map to a
 * CrashHandler. That handler writes the static fields memTotal, arpMacs and arpCount, so
 * getMemTotal, getArpMacs and getArpCount return the loaded values only after a load has finished,
 * which the Callback variants signal through onDone.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class DeviceUtils2 {
    public static final String MODULE_NAME = "strictfp";
    // Written from runCommand's worker thread as the MemTotal figure in whole MiB followed by
    // "MB", e.g. "3744MB". It stays empty until a load finishes and becomes "nullMB" if no
    // MemTotal line was parsed.
    public static String memTotal = "";                  // 记录手机内存
    // Comma-separated hardware addresses with all spaces removed, at most ten of them, e.g.
    // "aa:bb:cc:dd:ee:ff,11:22:33:44:55:66".
    public static String arpMacs = "";                   // 记录arp表中最多10条macs
    // loadArpMacs() stores the full number of parsed ARP rows, which can exceed ten, while
    // loadArpMacs(Callback) caps the value at ten.
    public static int arpCount = 0;
    // Both Wi-Fi fields are overwritten on every call to getWifiSsid or getWifiMacAddress and hold
    // the objects from the most recent call.
    public static WifiManager wifiManager;
    public static WifiInfo wifiInfo;

//------------------------------------------------------------对外接口方法---------------------------------------------------------------//

    /**
     * How the MAC address is read: "0" from WifiInfo, any other value from the network interfaces.
     * The host app may set it in its manifest meta-data "taltebex_mac_mode"; the default is "1".
     */
    public static String getMacReadMode(Context context) {
        // Any failure, such as a missing package entry, falls through to the default.
        // String.valueOf turns a numeric meta-data value such as 0, which the Bundle stores as an
        // Integer, into "0".
        try {
            android.os.Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get("taltebex_mac_mode") != null) {
                return String.valueOf(metaData.get("taltebex_mac_mode"));
            }
        } catch (Throwable ignored) {
        }
        return "1";
    }

    // Returns only what a finished loadMemTotal wrote; before that it is the empty initial value.
    public static String getMemTotal() {
        return memTotal;
    }

    public static String getArpMacs() {
        return arpMacs;
    }

    public static int getArpCount() {
        return arpCount;
    }

    // Returns the same value as getArpCount, so its cap depends on which loadArpMacs variant ran
    // last.
    public static int getConnectedDeviceCount() {
        return arpCount;
    }

    /**
     * [获取手机硬件型号]
     *
     * @return [SHT-W09 或 其他手机型号]
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        // Build fields hold the literal "unknown" when a value is not set. It is mapped to an
        // empty string so callers only need to test for emptiness, and brand and OS release are
        // mapped the same way.
        if (model.equals("unknown")) {
            model = "";
        }
        return model;
    }

    public static String getBrand() {
        String brand = Build.BRAND;
        if (brand.equals("unknown")) {
            brand = "";
        }
        return brand;
    }

    /**
     * [获取手机Android系统版本号]
     *
     * @return [5.0.1 或 其他手机系统版本号]
     */
    public static String getOsVersion() {
        String version = Build.VERSION.RELEASE;
        if (version.equals("unknown")) {
            version = "";
        }
        return version;
    }


    public static String getWifiSsid(Context context) {
        // The casts assume the Wi-Fi service exists; on a device without it the call chain throws
        // instead of returning "".
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        // A UTF-8 SSID comes back wrapped in double quotes, e.g. "\"HomeNet\"", and is returned
        // with those quotes. The platform reports "<unknown ssid>" when there is no connection or
        // the app may not see the name; that case becomes "".
        String wifiSsid = wifiInfo.getSSID();
        if (wifiSsid.equals("<unknown ssid>")) {
            wifiSsid = "";
        }else{
            wifiSsid = wifiInfo.getSSID();
        }
        return wifiSsid;
    }
    public static String getWifiMacAddress(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        // On Android 6.0 and later the platform returns the fixed value "02:00:00:00:00:00" here
        // rather than the real hardware address.
        return wifiInfo.getMacAddress();
    }
    public static String getNetworkType(Context context) {
        // The codes are "0" for no active network, "1" for Wi-Fi, and "2" for any other transport
        // such as mobile or Ethernet. Any exception, e.g. a missing network-state permission,
        // leaves "0".
        String networkType = "0";  // 无网络状态
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "1";
                } else {
                    networkType = "2";
                }
            }
        } catch (Throwable e) {

        }
        return networkType;
    }

    /**
     * @return 返回/proc/cpuinfo首行冒号后的内容；
     */

    public static String getCpuInfo() {
        BufferedReader br = null;
        String processor = null;
        try {
            File file = new File("/proc/cpuinfo");
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            String line = br.readLine();
            // Only the first line is read, and it is split once on a colon followed by whitespace,
            // e.g. "Processor\t: AArch64 Processor rev 4" yields "AArch64 Processor rev 4". An
            // empty file or a line without that separator throws, and the catch returns null.
            processor = line.split(":\\s+", 2)[1];
        } catch (Throwable e) {
            return null;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {

            }
        }
        return processor;
    }


    /**
     * 加载android内存总量
     */
    public static void loadMemTotal() {

        // Returns at once; memTotal is filled in later on runCommand's thread. The catch only
        // covers starting that thread.
        String cmd = "cat /proc/meminfo";
        try {
            runCommand(cmd, new CrashHandler() {
                @Override
                public void onResult(Map<String, String> map) {
                    if (map != null) {
                        // runCommand has already converted the kB figure to MiB, so only the unit
                        // suffix is added here.
                        setMemTotal(map.get("MemTotal") + "MB");
                    }

                }
            }, ResponseListener.mem);
        } catch (Exception e) {

        }
    }

    // onDone runs on the worker thread, and only when a map arrived. If the command failed, the
    // listener gets null and the callback is never called.
    public static void loadMemTotal(final Callback callback) {
        String cmd = "cat /proc/meminfo";
        try {
            runCommand(cmd, new CrashHandler() {
                @Override
                public void onResult(Map<String, String> map) {
                    if (map != null) {
                        setMemTotal(map.get("MemTotal") + "MB");
                        callback.onDone();
                    }

                }
            }, ResponseListener.mem);
        } catch (Exception e) {

        }
    }

    /**
     * 加载android连接设备数组
     */
    public static void loadArpMacs() {

        // The map is keyed by the IP and hardware-type columns. Its iteration order comes from
        // HashMap rather than from the file, so which ten addresses are kept is not tied to the
        // order of the ARP table.
        String cmd = "cat /proc/net/arp";
        runCommand(cmd, new CrashHandler() {
            @Override
            public void onResult(Map<String, String> map) {
                if (map != null) {
                    try {
                        StringBuilder builder = new StringBuilder();
                        List<String> finalMacs = new ArrayList<>();
                        Set<String> keySet = map.keySet();
                        Iterator<String> it = keySet.iterator();
                        boolean isFirst = false;
                        // The count is stored before truncation, so a table with 14 parsed rows
                        // stores 14 even though only ten addresses are joined.
                        storeArpCount(map.size());
                        while (it.hasNext()) {
                            String key = it.next();
                            String value = map.get(key);
                            finalMacs.add(value);
                        }
                        // The isFirst flag puts a comma before every entry except the first. Three
                        // entries therefore produce "a,b,c" with no trailing comma.
                        if (getArpCount() > 10) {
                            isFirst = false;
                            for (int i = 0; i < 10; i++) {
                                if (isFirst) {
                                    builder.append(",");
                                } else {
                                    isFirst = true;
                                }
                                builder.append(finalMacs.get(i));
                            }
                        } else {
                            isFirst = false;
                            for (String macs : finalMacs) {
                                if (isFirst) {
                                    builder.append(",");
                                } else {
                                    isFirst = true;
                                }
                                builder.append(macs);
                            }
                        }

                        // Parsed values keep the column padding around the address, so all spaces
                        // are stripped here. For example, "   aa:bb:cc:dd:ee:ff    " becomes
                        // "aa:bb:cc:dd:ee:ff".
                        String macs = builder.toString().replace(" ", "");
                        updateArpMacs(macs);

                    } catch (Throwable e) {
                        // An error here leaves arpMacs unchanged, although arpCount has already
                        // been updated.
                        getModuleName();
                    }
                }
            }
        }, ResponseListener.macs);
    }

    /**
     * 加载android连接设备数组
     */
    public static void loadArpMacs(final Callback callback) {

        // Unlike loadArpMacs(), this variant stores the count after building the list and caps it
        // at ten. onDone is only called when the whole list was built and stored.
        String cmd = "cat /proc/net/arp";
        runCommand(cmd, new CrashHandler() {
            @Override
            public void onResult(Map<String, String> map) {
                if (map != null) {
                    try {
                        StringBuilder builder = new StringBuilder();
                        List<String> finalMacs = new ArrayList<>();
                        Set<String> keySet = map.keySet();
                        Iterator<String> it = keySet.iterator();
                        boolean isFirst = false;
                        while (it.hasNext()) {
                            String key = it.next();
                            String value = map.get(key);
                            finalMacs.add(value);
                        }

                        if (finalMacs.size() > 10) {
                            isFirst = false;
                            for (int i = 0; i < 10; i++) {
                                if (isFirst) {
                                    builder.append(",");
                                } else {
                                    isFirst = true;
                                }
                                builder.append(finalMacs.get(i));
                            }
                            storeArpCount(10);
                        } else {
                            isFirst = false;
                            for (String macs : finalMacs) {
                                if (isFirst) {
                                    builder.append(",");
                                } else {
                                    isFirst = true;
                                }
                                builder.append(macs);
                            }
                            storeArpCount(map.size());
                        }

                        String macs = builder.toString().replace(" ", "");
                        updateArpMacs(macs);
                        callback.onDone();

                    } catch (Throwable e) {
                        getModuleName();
                    }
                }
            }
        }, ResponseListener.macs);
    }

    /**
     * @return 返回存储总量；
     */
    public static long getExternalStorageSize() {
        // -1 is returned when external storage is not in the mounted state or StatFs fails.
        long size = -1;
        try {


            if (isExternalStorageMounted()) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                // Both getters return int, but the values are widened to long before multiplying.
                // For example, 4096 × 30,000,000 blocks gives 122,880,000,000 without overflowing.
                size = totalBlocks * blockSize;
            }
        } catch (Throwable e) {

        }
        return size;
    }

    /**
     * @return 返回存储总量；
     */
    public static long getDataStorageSize() {

        // There is no try here, so a StatFs failure reaches the caller.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    public static String getTotalStorageSize(Context context) {

        // getStorageVolumes always returns a map, possibly empty, so this method formats a total
        // whenever that call returns normally.
        HashMap<String, String> storageVolumes = getStorageVolumes(context);
        if (storageVolumes != null) {
            for (Map.Entry<String, String> entry : storageVolumes.entrySet()) {
                try {
                    String path = entry.getKey().toLowerCase(Locale.ENGLISH);
                    String totalSize = entry.getValue();
                    if (!TextUtils.isEmpty(totalSize) && totalSize.contains(",")) {
                        totalSize = totalSize.replace(",", ".");

                    }
                    if (path.indexOf("sdcard") >= 0) {
                        Float.parseFloat(totalSize);
                    } else if (path.indexOf("data") >= 0) {
                        Float.parseFloat(totalSize);
                    }
                } catch (Throwable e) {

                }


            }
            long externalStorageSize = getExternalStorageSize();
            long dataStorageSize = getDataStorageSize();
            // If external storage is not mounted, its -1 lowers the sum by one byte. For example,
            // 64 GiB external plus 64 GiB data is 137,438,953,472 bytes, which formatSize renders
            // as "131072.00MB".
            long total = externalStorageSize + dataStorageSize;
            return String.valueOf(formatSize(total));
        } else {
            return null;
        }
    }


    /**
     * 获取存储卡路径和容量  调用方法 getStorageVolumes(context).get("/sdcard");
     *
     * @return HashMap<String, String> key = 路径 , value = 大小(G)
     */
    @SuppressLint("NewApi")
    public static HashMap<String, String> getStorageVolumes(Context mContext) {


        // The hidden getVolumePaths method is called through reflection. If that lookup or invoke
        // throws, the catch returns whatever was gathered so far. In that case the data directory
        // entry is also missing, because it is added inside the same try.
        HashMap<String, String> volumes = new HashMap<String, String>();

        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        Method getVolumePaths = null;
        try {
            getVolumePaths = StorageManager.class.getMethod("getVolumePaths");
            getVolumePaths.setAccessible(true);
            Object invoke = getVolumePaths.invoke(storageManager);
            for (int i = 0; i < ((String[]) invoke).length; i++) {
                String path = ((String[]) invoke)[i];

                float totalGb = getTotalGb(createStatFs(path));
                // The English locale forces "." as the decimal separator, e.g. "59.60". A path
                // whose StatFs cannot be created maps to "0.00".
                volumes.put(path, String.format(Locale.ENGLISH, "%.2f", totalGb));
            }
            String path = Environment.getDataDirectory().getAbsolutePath();
            float totalGb = getTotalGb(createStatFs(path));
            volumes.put(path, String.format(Locale.ENGLISH, "%.2f", totalGb));
        } catch (Throwable e) {

        }

        return volumes;
    }

    public static float getTotalGb(StatFs fs) {
        if (fs != null) {
            long blockSize = fs.getBlockSize();
            long totalBlocks = fs.getBlockCount();
            // The block size is converted to GiB in float before the multiplication. For example,
            // 4096-byte blocks × 15,625,000 blocks ≈ 59.60.
            return totalBlocks * (blockSize / 1024f / 1024f / 1024f);
        }
        return 0f;
    }

    // Same calculation as getTotalGb, but over the blocks available to apps; a null StatFs gives
    // 0.
    public static float getAvailableGb(StatFs fs) {
        if (fs != null) {
            long blockSize = fs.getBlockSize();
            long availableBlocks = fs.getAvailableBlocks();
            return availableBlocks * (blockSize / 1024f / 1024f / 1024f);
        }
        return 0f;
    }


    // The thresholds are binary and there is no GB tier, so anything of 1 MiB or more stays in MB.
    // For example, 512 gives "512.00B", 1536 gives "1.50KB", and -1 gives "-1.00B". DecimalFormat
    // follows the default locale, so the separator may be a comma.
    public static String formatSize(long size) {
        DecimalFormat formatB = new DecimalFormat("#0.00");
        if (size >= 1024) {


            if (size < 1024 * 1024) {
                double result = size / 1024.0;
                return formatB.format(result) + "KB";
            } else {
                double result = size / (1024.0 * 1024);
                return formatB.format(result) + "MB";
            }
        } else {
            double result = size;
            return formatB.format(result) + "B";
        }


    }

    /**
     * 判断sdcard是否可用
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts as usable; read-only or removed states return false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    // StatFs throws for a path it cannot stat; this method returns null instead, which getTotalGb
    // and getAvailableGb turn into 0.
    public static StatFs createStatFs(String path) {
        try {
            return new StatFs(path);
        } catch (Throwable e) {
            return null;
        }
    }

    // Writes the same field as setArpMacs but also returns the stored value. setMemTotal and
    // storeArpCount follow the same pattern.
    public static String updateArpMacs(String arpMacs) {
        DeviceUtils2.arpMacs = arpMacs;
        return arpMacs;
    }

    public static void setArpMacs(String arpMacs) {
        DeviceUtils2.arpMacs = arpMacs;
    }

    public static String setMemTotal(String memTotal) {
        DeviceUtils2.memTotal = memTotal;
        return memTotal;
    }

    public static int storeArpCount(int arpCount) {
        DeviceUtils2.arpCount = arpCount;
        return arpCount;
    }

    public static void setArpCount(int arpCount) {
        DeviceUtils2.arpCount = arpCount;
    }

    // Each call starts a new thread and returns immediately. The listener is invoked on that
    // thread with the parsed map, or with null if running or reading the command threw.
    public static void runCommand(final String cmd, final CrashHandler listener, final ResponseListener type) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader cmdBr = null;
                Process process = null;
                try {

                    process = Runtime.getRuntime().exec(cmd);
                    // The command is allowed to exit before its output is read, so the whole
                    // output is taken from the pipe afterwards.
                    process.waitFor();
                    cmdBr = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
                    String temp;
                    String[] cpuData = new String[2];
                    Map<String, String> map = new HashMap<>();
                    while ((temp = cmdBr.readLine()) != null) {

                        if (type == ResponseListener.cpu) {
                            if (temp.contains("Processor") || temp.contains("processor")) {
                                cpuData = temp.split(":");
                                // The key is trimmed but the value is not. A line with more than
                                // one colon keeps only the text between the first and second
                                // colon.
                                map.put(cpuData[0].trim(), cpuData[1]);
                            }
                        } else if (type == ResponseListener.mem) {

                            if (temp.contains("MemTotal") || temp.contains("MemFree")) {

                                String[] mem = temp.split(":");
                                String memTemp = mem[1];
                                String memValue = "\u03b4\u05aa";
                                try {
                                    memTemp = memTemp.toLowerCase(Locale.CHINA);
                                    int endIndex = memTemp.lastIndexOf("kb");
                                    // For "MemTotal:        3834580 kB", the line is lowercased,
                                    // cut just before the space that precedes "kb", and trimmed to
                                    // "3834580". Integer division by 1024 then gives "3744". If
                                    // parsing fails, the value keeps the preset string assigned
                                    // above.
                                    memTemp = memTemp.substring(0, endIndex - 1).trim();
                                    memValue = String.valueOf(Integer.parseInt(memTemp) / 1024);
                                } catch (Exception e) {
                                    getModuleName();
                                }

                                mem[1] = memValue;
                                map.put(mem[0].trim(), mem[1]);
                            }
                        } else if (type == ResponseListener.macs) {
                            // The header row is skipped because it is the only line containing
                            // "IP".
                            if (!temp.contains("IP")) {

                                String[] macsList = new String[0];
                                if (temp.contains("0x2")) {
                                    macsList = temp.split("0x2");
                                }
                                if (temp.contains("0x0")) {
                                    macsList = temp.split("0x0");
                                }
                                if (macsList.length >= 2) {
                                    String macs = macsList[1];
                                    int lastIndex = macs.lastIndexOf("*");
                                    // Text from just before the mask column's "*" onward is
                                    // removed, leaving the padded address. A row without "*" makes
                                    // substring throw, the outer catch runs, and the listener
                                    // receives null rather than a partial map. Repeated keys keep
                                    // the last row.
                                    macs = macs.substring(0, lastIndex - 1);
                                    macsList[1] = macs;

                                    map.put(macsList[0].trim(), macsList[1]);
                                }
                            }

                        }

                    }


                    if (listener != null) {
                        listener.onResult(map);
                    }

                } catch (Exception e) {
                    getModuleName();
                    if (listener != null) {
                        listener.onResult(null);
                    }
                } finally {
                    if (cmdBr != null) {
                        try {
                            cmdBr.close();
                        } catch (Exception e) {
                            getModuleName();
                        }
                    }
                    if (process != null) {
                        try {
                            // Throws if the process is still running. It is destroyed in
                            // either case.
                            process.exitValue();
                            process.destroy();
                        } catch (Exception e) {
                            getModuleName();
                            process.destroy();
                        }
                    }
                }
            }

        }).start();
    }

    public static String getModuleName() {
        return MODULE_NAME;
    }

    // Receives the parsed map, or null on failure, on runCommand's worker thread.
    public interface CrashHandler {
        void onResult(Map<String, String> map);
    }

    // Called on the worker thread after the static fields have been written.
    public interface Callback {
        void onDone();
    }

    // Selects which line filter and parser runCommand applies to the command output.
    public enum ResponseListener {
        cpu, mem, macs;

    }
}
