package com.zenderex.godzilla.utlis;

import java.io.File;

public class SDPermission {
    /**
     * Tests writability by recreating DCIM under the given root and creating a .probe file in it.
     * Returns true only if both succeed; DCIM is deleted afterwards.
     */
    public static boolean checkFsWritable(String sdcard) throws SecurityException {
        String directoryName = sdcard + "/DCIM";
        File directory = new File(directoryName);
        if (directory.exists()) {
            directory.delete();
        }
        // If DCIM can neither be created nor already exists, return false before any probe file is tried.
        boolean mkdirs = directory.mkdirs() || directory.isDirectory();
        if (!mkdirs) {
            directory.delete();
            return false;
        }
        File f = new File(directoryName, ".probe");
        try {
            if (f.exists()) {
                f.delete();
            }
            if (!f.createNewFile()) {
                return false;
            }
            f.delete();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            directory.delete();
        }
        return false;
    }
}
