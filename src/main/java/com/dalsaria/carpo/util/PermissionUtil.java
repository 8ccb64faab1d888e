package com.dalsaria.carpo.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * Whether this app holds the permission (e.g. INSTALL_PACKAGES, which only system apps get).
     */
    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
