package com.dalsaria.update.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system's package installer. From Android 8 on, without the
 * permission to install packages, the permission screen opens first and UpdateDialog installs
 * when it comes back (flag after_apply_permission).
 */
public final class ApkInstaller {

    public static final String APK_TYPE = "application/vnd.android.package-archive";

    private ApkInstaller() {
    }

    public static void install(Context context, File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()) {
            SharedPreferences sp = context.getSharedPreferences("isSkip", Context.MODE_PRIVATE);
            sp.edit().putInt("after_apply_permission", 1).apply();
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + context.getPackageName()));
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(settings);
                return;
            } catch (Exception e) {
                LogUtil2.log("no install permission screen: " + e);
            }
        }
        apkFile.setReadable(true, false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(apkFile)
                : FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkFile), APK_TYPE);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.log("install failed: " + e);
        }
    }
}
