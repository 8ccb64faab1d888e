package com.zenderex.godzilla.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One disk (local storage, USB disk, or a network disk the app adds): its name, path, access,
 * sizes, and what a scan found on it: paths by file category (statisticClass), the number of
 * entries under each scanned folder and the number of files.
 */
public class FileManagerDiskInfo implements Serializable {
    public String name;
    public String path;
    public boolean canRead;
    public boolean canWrite;
    /** A disk of this device (internal storage or USB), not a network disk. */
    public boolean islocalUsb;
    public boolean isExsit;
    public long sizeTotal;
    public long sizeFree;
    public long fileCount;
    public final Map<String, Set<String>> statisticClass = new HashMap<>();
    public final Map<String, Integer> numberOfFilesUnderTheFolder = new HashMap<>();

    public FileManagerDiskInfo() {
    }

    public synchronized void addStatisticClass(String type, String path) {
        if (type == null || path == null) {
            return;
        }
        Set<String> paths = statisticClass.get(type);
        if (paths == null) {
            paths = new HashSet<>();
            statisticClass.put(type, paths);
        }
        paths.add(path);
    }

    /** The paths found of the category, empty when none. */
    public synchronized Set<String> getStatisticClass(String type) {
        Set<String> paths = statisticClass.get(type);
        return paths == null ? new HashSet<String>() : new HashSet<>(paths);
    }

    public synchronized void increaseFileCount(int count) {
        fileCount += count;
    }

    public synchronized long getFileCount() {
        return fileCount;
    }

    public synchronized void addNumberOfFilesUnderTheFolder(String folderPath, int count) {
        numberOfFilesUnderTheFolder.put(folderPath, count);
    }

    public synchronized int getNumberOfFilesUnderTheFolder(String folderPath) {
        Integer count = numberOfFilesUnderTheFolder.get(folderPath);
        return count == null ? 0 : count;
    }

    @Override
    public String toString() {
        return "FileManagerDiskInfo{name='" + name + "', path='" + path + "', canRead=" + canRead
                + ", canWrite=" + canWrite + ", islocalUsb=" + islocalUsb + ", isExsit=" + isExsit
                + ", sizeTotal=" + sizeTotal + ", sizeFree=" + sizeFree + ", fileCount=" + fileCount + '}';
    }
}
