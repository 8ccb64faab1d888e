package com.dalsaria.phrike.util;

import java.io.File;
import java.io.IOException;

/**
 * Storage helpers of the download library.
 */
public final class PhrikeSdCardUtil {

    private PhrikeSdCardUtil() {
    }

    /**
     * Makes a file or folder readable by every app (the installer reads downloaded APKs).
     */
    public static void grantFileAccess(String path) {
        if (path == null) {
            return;
        }
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"chmod", "755", path});
            try {
                process.waitFor();
            } finally {
                process.getOutputStream().close();
                process.getInputStream().close();
                process.getErrorStream().close();
            }
        } catch (IOException ignored) {
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Free megabytes at the folder (0 when it does not exist).
     */
    public static long getCacheSpace(String path) {
        return getSDFreeSize(path);
    }

    public static long getSDFreeSize(String path) {
        if (path == null || path.length() == 0) {
            return 0;
        }
        File file = new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null ? 0 : file.getUsableSpace() / (1024 * 1024);
    }

    /**
     * Whether a file can be written in the folder (made when missing).
     */
    public static boolean checkFsWritable(String path) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File probe = new File(dir, ".probe");
        try {
            if (probe.exists()) {
                probe.delete();
            }
            if (!probe.createNewFile()) {
                return false;
            }
            probe.delete();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
