/*
 * Static helpers that query Android's PackageManager and system services through the application
 * context obtained from ProviderApplication. Version lookups fall back to "0", 0 or -1 when a
 * package is not found, and the device id falls back to ANDROID_ID and then to "Unknown".
 * getAllInstalledPackage filters the installed packages in a fixed order: system flag against a
 * caller allow list, a hide list read from the database only when isSystemUtilExist succeeds, the
 * fixed UN_DISPLAY_NORMAL_APP list, launcher resolution, and finally the caller and self exclusion
 * lists.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.info;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.dalsaria.ralrerix.DbSystemManager;
import com.dalsaria.ralrerix.api.RalrerixFeatureAPI;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Name：AppInfoUtil
 * Des：应用信息获取工具类
 */

public final class AppInfoUtil {

    private static final String TAG = "AppInfoUtil";

    /**
     * 需要在应用列表中显示的系统应用
     */
    public static final String SYSTEM_APP_TO_SHOW[] = {
            "com.dalsaria.zhushou.os",
            "com.dalsaria.leard.settings",
            "com.tv.filemanager.os",
            "com.hpplay.happyplay.aw.new",
            "com.TVvideo.douyin.os",
            "com.dalsaria.ralrerix.leradwatcher",
            "com.jrm.localmm",

            ""

    };

    /**
     * 不显示的正常应用
     */
    public static final String UN_DISPLAY_NORMAL_APP[] = {
            "com.dangs.factorytest"
    };

    /**
     * Private constructor, because every member is static and the class is not meant to be
     * instantiated.
     */
    private AppInfoUtil() {
    }

    /**
     * 获取当前应用的版本名
     *
     * @return 返回应用的版本名
     */
    public static String getVersionName() {
        PackageInfo pi;
        // This value is returned if the app's own package lookup throws NameNotFoundException.
        String versionName = "0";
        try {
            Context context = ProviderApplication.getInstance().getApplication();
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前应用的版本号
     *
     * @return 返回应用的版本号
     */
    public static int getVersionCode() {
        PackageInfo pi;
        // Stays 0 when the lookup fails, so callers cannot tell a failed lookup from a real
        // version code of 0.
        int versionCode = 0;
        try {
            Context context = ProviderApplication.getInstance().getApplication();
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取本地已安装应用的版本名
     *
     * @param packageName 应用包名
     * @return 返回应用的版本名
     */
    public static String getVersionName(String packageName) {
        PackageInfo pi;
        String versionName = "0";
        try {
            Context context = ProviderApplication.getInstance().getApplication();
            // If packageName is not installed this throws NameNotFoundException, the trace is
            // printed, and the result stays "0".
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceIMEI(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            // A null or single-character device id is treated as unusable and replaced with the
            // ANDROID_ID setting.
            if (deviceId == null || deviceId.length() <= 1) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // ANDROID_ID can itself be null, so "Unknown" is the last fallback and the method never
        // returns null.
        return deviceId == null ? "Unknown" : deviceId;
    }

    /**
     * Uses reflection to check for a platform class present only on some ROMs;
     * getAllInstalledPackage queries the database hide list only when this returns true.
     */
    public static boolean isSystemUtilExist() {
        try {
            Class.forName("android.app.SystemUtilsManager");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取所有安装应用的包名
     *
     * @param shieldList 调用方指定的屏蔽列表
     * @param fragList   需要显示的系统应用包名
     * @return 返回包名集合
     */
    public static synchronized Set<String> getAllInstalledPackage(@Nullable List<String> shieldList, @Nullable String[] fragList) {
        // The method is synchronized on the class, so concurrent callers run one at a time.
        Application application = ProviderApplication.getInstance().getApplication();
        PackageManager packageManager = application.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        Set<String> installedAppPackage = new HashSet<>();
        // Always non-null; it holds the provider package and this app's own package so that
        // neither appears in the result.
        List<String> defaultShieldList = getDefaultList(application);
        if (packageInfoList != null) {
            // Stays null when the system class is missing or the query throws, and the database
            // filter below is then skipped.
            List<String> dbShieldList = null;
            try {

                if (isSystemUtilExist()) {
                    dbShieldList = DbSystemManager.queryDBListForFlag(RalrerixFeatureAPI.DB_SYSTEM_MANAGER.appListType.DBUNDISPLAYLIST_FLAG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (PackageInfo packageInfo : packageInfoList) {
                String packageName = packageInfo.packageName;
                String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                // 系统应用排除, 但是在指定需要显示的应用列表中显示
                if (isSystem(packageInfo.applicationInfo.flags)) {
                    // A system app passes only if its name exactly matches an entry in fragList; a
                    // null fragList drops every system app. Example: with SYSTEM_APP_TO_SHOW, the
                    // system package "com.jrm.localmm" is kept and any other system package is
                    // skipped.
                    boolean isOk = false;
                    if (fragList != null) {
                        for (String s : fragList) {
                            if (s.equals(packageName)) {
                                isOk = true;
                                break;
                            }
                        }
                        // 为系统应用并且不是需要展示的系统应用，跳过，保证只取到正常APP
                        if (!isOk) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                // 排除Rom添加到系统屏蔽列表的应用
                if (dbShieldList != null && dbShieldList.contains(packageName)) {
                    continue;
                }
                // 排除指定为正常应用，但是又不显示的应用列表
                if (UN_DISPLAY_NORMAL_APP.length > 0) {
                    // This fixed hide list is checked for every remaining package, system or not.
                    boolean isContains = false;
                    for (String s : UN_DISPLAY_NORMAL_APP) {
                        if (s.equals(packageName)) {
                            isContains = true;
                            break;
                        }
                    }
                    // 如果包含在不显示列表里，那么跳过，获取下一个包名
                    if (isContains) {
                        continue;
                    }
                }

                // 去除apk包无桌面图标的应用
                Intent mainFilter = new Intent(Intent.ACTION_MAIN, null);
                // The launcher query is limited to this package, so a package without a
                // MAIN/LAUNCHER activity (no desktop icon) resolves to null and is dropped.
                mainFilter.addCategory(Intent.CATEGORY_LAUNCHER);
                mainFilter.setPackage(packageName);
                ResolveInfo resolveInfo = packageManager.resolveActivity(mainFilter, PackageManager.GET_RESOLVED_FILTER);
                if (resolveInfo == null) {
                    continue;
                }
                // 移除指定的预装应用，如果是空，则不作处理
                if (shieldList == null || !shieldList.contains(packageName)) {
                    // 排除自身
                    if (defaultShieldList == null || !defaultShieldList.contains(packageName)) {
                        // Reached only when the package is in neither the caller's shieldList nor
                        // the default list; because the result is a HashSet, a package name
                        // appears at most once.
                        installedAppPackage.add(packageName);
                    }
                }
            }
        }
        // Empty when getInstalledPackages returned null or every package was filtered out.
        return installedAppPackage;
    }

    /**
     * The fixed provider package and context.getPackageName() may be the same name; a duplicate is
     * harmless because the list is only used with contains.
     */
    private static List<String> getDefaultList(Context context) {
        List<String> defaultShieldList = new ArrayList<>();
        // 自身
        defaultShieldList.add("com.dalsaria.ralrerix.videoposter.provider");
        // 自身
        defaultShieldList.add(context.getPackageName());
        return defaultShieldList;
    }

    /**
     * 获取应用包名信息
     *
     * @param packageName 应用包名
     * @return 返回包名信息
     */
    public static PackageInfo getPackageInfo(String packageName) {
        // Returns null when the package is not installed; the exception is swallowed so callers
        // can use a null check.
        PackageInfo packageInfo = null;
        try {
            Context context = ProviderApplication.getInstance().getApplication();
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return packageInfo;
    }

    /**
     * 获取已安装应用的版本号
     *
     * @param packageName 应用包名
     * @return 返回应用的版本号
     */
    public static int getAppStateInfo(String packageName) {
        // Returns the installed versionCode, or -1 when the package is not installed or the later
        // lookup throws, so -1 marks that no version is available.
        PackageInfo packageInfo = getPackageInfo(packageName);
        int versionCode;
        if (packageInfo != null) {
            Context context = ProviderApplication.getInstance().getApplication();
            try {
                versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
                String versionname = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // 已安装但版本获取失败
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static List<UsageStats> getUsageStatistics(Context context) {

        List<UsageStats> usageStatsList = null;

        // Moving the calendar back one week gives a query window from one week ago until now.
        Calendar cal = Calendar.getInstance();
        /*1 week*/
        cal.add(Calendar.WEEK_OF_MONTH, -1);

        UsageStatsManager usageStatsManager = (UsageStatsManager) context
                .getSystemService(Context.USAGE_STATS_SERVICE);
        // The method returns null when the usage stats service is unavailable; otherwise
        // INTERVAL_BEST lets the system choose the bucket size for the one-week window.
        if(usageStatsManager!=null){
            usageStatsList = usageStatsManager
                    .queryUsageStats(UsageStatsManager.INTERVAL_BEST, cal.getTimeInMillis(),
                            System.currentTimeMillis());

            int size = usageStatsList.size();

        }

        return usageStatsList;

    }



    public static String getCPU() {
        return "";
    }

    /**
     * Tests the FLAG_SYSTEM bit; for example flags 0x1 gives true and flags 0x0 gives false, and
     * any other bits set do not change the result.
     */
    public static boolean isSystem(int flags) {
        return (flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
