package com.dalsaria.taltebex.util;

import android.content.Context;

import java.io.File;

/**
 * Folder where the SDK keeps its small files: the app's external files folder, or its internal
 * files folder where there is no external storage.
 */
public final class StoragePathUtil {
    private StoragePathUtil() {
    }

    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
