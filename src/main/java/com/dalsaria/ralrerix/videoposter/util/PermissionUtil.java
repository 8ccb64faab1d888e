/*
 * Checks runtime permissions and remembers, in the private "permission_settings" preferences,
 * which request codes were denied so callers can decide whether to ask again. load must run first;
 * until then deny and allow do nothing and shouldRequestPermission returns true.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.dalsaria.ralrerix.util.ext.Utils;

/**
 * 权限申请辅助类
 */
public class PermissionUtil {

    /**
     * 存储申请许可
     */
    public static final int PERMISSION_STORAGE = 100;

    /**
     * 访问手机状态申请许可
     */
    public static final int PERMISSION_PHONE_STATE = 101;


    /**
     * Keys are request codes as strings; only a key's presence marks a denial, and its stored
     * value is never read.
     */
    private static SharedPreferences sPermissionSetting;
    //如果设置页已弹出，则无需再弹出

    public static void load(Context context) {
        sPermissionSetting = context.getSharedPreferences("permission_settings", Context.MODE_PRIVATE);
    }

    /**
     * 权限是否全部允许
     */
    public static boolean hasPermission(String... permissions) {
        // Below API 23 every permission counts as granted; otherwise the first one not granted
        // returns false, and an empty argument list returns true.
        for (String permission : permissions) {
            boolean hasPermission = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    || (ContextCompat.checkSelfPermission(Utils.getApp(), permission)
                    == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                return false;
            }
        }

        return true;
    }

    public static void onPermissionDeny(int permissionCode) {
        if (sPermissionSetting != null) {
            // Example: denying code 100 writes key "100"; commit writes synchronously.
            sPermissionSetting.edit()
                    .putInt(String.valueOf(permissionCode), 0)
                    .commit();
        }
    }

    public static void onPermissionAllow(int permissionCode) {
        if (sPermissionSetting != null) {
            sPermissionSetting.edit()
                    .remove(String.valueOf(permissionCode))
                    .commit();
        }
    }

    public static boolean shouldRequestPermission(int permissionCode) {
        if (sPermissionSetting == null) {
            return true;
        }

        // True unless the code was denied and hasn't been allowed since.
        return !sPermissionSetting.contains(String.valueOf(permissionCode));
    }

    public interface ShowPermissionSetting {
        void showPermissionSetting();
    }
}
