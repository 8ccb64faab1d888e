/*
 * Checks whether this app's own package holds a named permission, using the package manager rather
 * than the caller's identity. A null context, a permission TextUtil reports empty, or any
 * exception from the check all count as not granted.
 */
package com.dalsaria.ralrerix.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
    public static boolean hasPermission(Context context, String permission) {
        if (context != null && !TextUtil.isEmpty(permission)){
            boolean flag = false;
            try {
                int result = context.getPackageManager().checkPermission(permission,context.getPackageName());
                flag = result == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                return false;
            }

            return flag;
        }
        else {
            return false;
        }
    }
}
