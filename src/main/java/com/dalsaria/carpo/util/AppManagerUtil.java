/*
 * Static helpers over PackageManager: they look up the installed package, parse an APK file on
 * disk, compare their version codes, and launch an app. Lookups turn bad input and any thrown
 * exception into null or false, so callers test the return value instead of catching.
 */
package com.dalsaria.carpo.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

public class AppManagerUtil {


    /**
     * 判断应用是否安装 并且版本号一致
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isVersionInstalled(Context context, String packageName, String apkPath) {
        // True only when the package is installed and the APK parses with an equal versionCode.
        // For example, installed 12 and APK 12 gives true; APK 13 or an unparsable file gives
        // false.
        PackageInfo packageInfo = getAppPackageInfo(context, packageName, PackageManager.GET_ACTIVITIES);
        if (packageInfo == null) {
            return false;
        } else {
            PackageInfo apkPackageInfo = getApkPackageInfo(context, apkPath);
            if (apkPackageInfo != null && apkPackageInfo.versionCode == packageInfo.versionCode) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getAppPackageInfo(context, packageName, PackageManager.GET_ACTIVITIES) != null;
    }

    /**
     * 获取已安装APP packageInfo
     *
     * @param context
     * @param packageName
     * @param flag
     * @return
     */
    public static PackageInfo getAppPackageInfo(Context context, String packageName, int flag) {
        // A null context or empty name gives null without asking the system. A package that is not
        // installed makes getPackageInfo throw; that is caught, so null here means not installed.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(packageName, flag);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取安装包文件 packageInfo
     *
     * @param context
     * @param apkPath
     * @return
     */
    public static PackageInfo getApkPackageInfo(Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath) || context == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the archive's manifest without installing it; PackageManager returns null for
            // a file it cannot parse.
            return pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 启动应用
     *
     * @param mContext
     * @param pkg
     */
    public static void runApp(Context mContext, String pkg) {
        if (mContext == null || TextUtils.isEmpty(pkg))
            return;
        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager == null)
            return;
        // The launcher intent declared by the app is preferred; only when none exists is the
        // heuristic lookup below used.
        Intent intent = packageManager.getLaunchIntentForPackage(pkg);
        if (intent != null) {
            mContext.startActivity(intent);
            return;
        }
        runWithFindComponentName(mContext, pkg);
    }

    /**
     * 通过启发式ComponentName运行app
     *
     * @param mContext
     * @param pkg
     */
    private static void runWithFindComponentName(Context mContext, String pkg) {
        if (mContext == null || TextUtils.isEmpty(pkg))
            return;
        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager == null)
            return;
        PackageInfo packageInfo = null;
        try {
            // Confirms the package exists before querying its activities; a missing package ends
            // the call silently.
            packageInfo = packageManager.getPackageInfo(pkg, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null)
            return;
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        // Searches for MAIN activities with the HOME category, limited to this package.
        resolveIntent.addCategory(Intent.CATEGORY_HOME);
        resolveIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveinfoList = packageManager.queryIntentActivities(resolveIntent, 0);
        // No matching activity means nothing is started and the caller is not told.
        if (resolveinfoList.size() <= 0)
            return;
        // When several activities match, the first one returned by the query is launched.
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo == null)
            return;
        String packageName = resolveinfo.activityInfo.packageName;
        String className = resolveinfo.activityInfo.name;
        ComponentName componentName = new ComponentName(packageName, className);
        Intent mIntent = new Intent(Intent.ACTION_MAIN);
        mIntent.addCategory(Intent.CATEGORY_HOME);
        mIntent.setComponent(componentName);
        mContext.startActivity(mIntent);
    }


}
