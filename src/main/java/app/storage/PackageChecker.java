package app.storage;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether an app is installed.
 */
public final class PackageChecker {
    private PackageChecker() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
