/*
 * Static, process-wide record of a scan: a scanning flag, import start and end times and a scan
 * count. Each value is read and written through plain static getters and setters, with no
 * synchronisation or validation, so any caller can overwrite it at any time.
 */
package com.dalsaria.ralrerix.videoposter.global;

public class ScanWatcher {
    /**
     * Defaults to false until setScanning is called.
     */
    private static boolean scanning;
    private static long importStartTime;
    private static long importEndTime;
    /**
     * Starts at zero; nothing here increments it, so callers set the whole value.
     */
    private static int scanNum;

    public static void setScanning(boolean scanning) {
        ScanWatcher.scanning = scanning;
    }

    public static boolean isScanning() {
        return scanning;
    }

    public static long getImportStartTime() {
        return importStartTime;
    }

    public static void setImportStartTime(long importStartTime) {
        ScanWatcher.importStartTime = importStartTime;
    }

    public static long getImportEndTime() {
        return importEndTime;
    }

    public static void setImportEndTime(long importEndTime) {
        ScanWatcher.importEndTime = importEndTime;
    }

    public static int getScanNum() {
        return scanNum;
    }

    public static void setScanNum(int scanNum) {
        ScanWatcher.scanNum = scanNum;
    }
}
