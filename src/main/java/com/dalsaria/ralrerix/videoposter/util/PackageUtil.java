/*
 * Reads version name, version code and system-app status from PackageManager. The lookups default
 * to the caller's own package. A null context or an unknown package becomes a sentinel (-1 or
 * "unknowm") rather than an exception.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;

public class PackageUtil {
    /**
     * Flag value passed to getApplicationInfo when resolving the caller's own application.
     */
    public static final int MATCH_UNINSTALLED_PACKAGES = 0x00002000;
    private static final String UNKNOWN_VERNAME = "unknowm";
    private static final int UNKNOWN_VERCODE = -1;

    /**
     * 获取当前应用程序的包信息
     */
    public static PackageInfo getPackageInfo(Context ctx)
            throws PackageManager.NameNotFoundException {
        // Passing null makes the two-argument form fall back to the context's own package.
        return getPackageInfo(ctx, null);
    }

    /**
     * 获取指定应用程序包信息
     */
    public static PackageInfo getPackageInfo(Context ctx, String pkgName)
            throws PackageManager.NameNotFoundException {
        // A null context returns null rather than throwing, and the version getters map that null
        // to their sentinels.
        if (ctx == null)
            return null;

        if (TextUtil.isEmpty(pkgName))
            pkgName = ctx.getPackageName();//默认是获取當前應用的包信息

        PackageManager pm = ctx.getPackageManager();
        // GET_ACTIVITIES also fills in the package's activity list; NameNotFoundException
        // propagates to the caller.
        return pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
    }

    public static int getAppVerCode(Context context, String packageName) {
        int versionCode;
        try {
            PackageInfo packageInfo = getPackageInfo(context, packageName);
            if (packageInfo == null) {
                return UNKNOWN_VERCODE;
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = UNKNOWN_VERCODE;
        }
        return versionCode;
    }

    /**
     * 获取应用程序版本名称
     */
    public static String getAppVerName(Context ctx) {
        return getAppVerName(ctx, null);
    }

    public static int getAppVerCode(Context ctx) {
        return getAppVerCode(ctx, null);
    }

    public static String getAppVerName(Context context, String packageName) {
        String versionName;
        try {
            PackageInfo packageInfo = getPackageInfo(context, packageName);
            if (packageInfo == null) {
                return UNKNOWN_VERNAME;
            } else {
                // versionName can itself be null when the package declares none, so a null result
                // is possible besides the sentinel.
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionName = UNKNOWN_VERNAME;
        }
        return versionName;
    }

    //////////////////////////////////////////////////////////////////////////
    //    应用程序相关
    /////////////////////////////////////////////////////////////////////

    /**
     * 获取当前应用程序信息
     */
    private static ApplicationInfo resolveApplicationInfo(Context context) {
        if (context == null)
            return null;

        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(context.getPackageName(),
                    MATCH_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 是否系统应用程序
     */
    public static boolean isSystemApp(Context ctx) {
        ApplicationInfo ai = resolveApplicationInfo(ctx);
        // Example: a preinstalled app that has been updated carries FLAG_UPDATED_SYSTEM_APP and
        // counts as system; application info that can't be resolved gives false.
        return ai != null && (((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0));
    }


}
