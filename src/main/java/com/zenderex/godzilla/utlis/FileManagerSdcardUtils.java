package com.zenderex.godzilla.utlis;

import android.os.Environment;

public final class FileManagerSdcardUtils {
    private FileManagerSdcardUtils() {
    }

    /** The path of the device's own storage (the primary external storage). */
    public static String getLocalSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
