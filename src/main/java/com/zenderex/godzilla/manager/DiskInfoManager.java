package com.zenderex.godzilla.manager;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;
import com.zenderex.godzilla.bean.file.ApkFile;
import com.zenderex.godzilla.bean.file.FolderFile;
import com.zenderex.godzilla.bean.file.MdFile;
import com.zenderex.godzilla.bean.file.MusicFile;
import com.zenderex.godzilla.bean.file.NoneFile;
import com.zenderex.godzilla.bean.file.PsdFile;
import com.zenderex.godzilla.bean.file.TxtFile;
import com.zenderex.godzilla.bean.file.VideoFile;
import com.zenderex.godzilla.bean.file.WpsExcelFile;
import com.zenderex.godzilla.bean.file.WpsPdfFile;
import com.zenderex.godzilla.bean.file.WpsPptFile;
import com.zenderex.godzilla.bean.file.WpsWordFile;
import com.zenderex.godzilla.bean.file.ZipFile;
import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerSdcardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The file types the file manager tells apart (by type name and by path) and the local disks:
 * the device's own storage and the mounted removable volumes, with the information of the last
 * scan of each disk.
 */
public class DiskInfoManager {
    private final List<FileType> fileTypes = new CopyOnWriteArrayList<>();
    private final FileType folderType = new FolderFile();
    private final FileType noneType = new NoneFile();
    private final Map<String, FileManagerDiskInfo> diskProperties = new ConcurrentHashMap<>();
    private final Set<String> lastDiskPaths = new LinkedHashSet<>();

    public DiskInfoManager() {
        fileTypes.add(new VideoFile());
        fileTypes.add(new MusicFile());
        fileTypes.add(new ApkFile());
        fileTypes.add(new TxtFile());
        fileTypes.add(new MdFile());
        fileTypes.add(new PsdFile());
        fileTypes.add(new WpsWordFile());
        fileTypes.add(new WpsExcelFile());
        fileTypes.add(new WpsPptFile());
        fileTypes.add(new WpsPdfFile());
        fileTypes.add(new ZipFile());
    }

    /** Adds a file type; it is asked before the built-in ones. */
    public void addFileType(FileType fileType) {
        fileTypes.add(0, fileType);
    }

    /** The file type of the type name ("video", "mp3", "folder"...); the "none" type when unknown. */
    public FileType getFileTypeByType(String type) {
        if (folderType.getType().equals(type)) {
            return folderType;
        }
        for (FileType fileType : fileTypes) {
            if (fileType.getType().equals(type)) {
                return fileType;
            }
        }
        return noneType;
    }

    /** The file type of a file: "folder" for a folder, else the first type that matches its name, else "none". */
    public FileType getFileTypeByPath(File file) {
        if (file == null) {
            return noneType;
        }
        if (file.isDirectory()) {
            return folderType;
        }
        String path = file.getAbsolutePath();
        for (FileType fileType : fileTypes) {
            if (fileType.judge(path)) {
                return fileType;
            }
        }
        return noneType;
    }

    public FileType getFileTypeByPath(String path) {
        return path == null ? noneType : getFileTypeByPath(new File(path));
    }

    public FileManagerDiskInfo getDiskProperty(String path) {
        return path == null ? null : diskProperties.get(path);
    }

    public void putDiskProperty(String path, FileManagerDiskInfo diskInfo) {
        if (path != null && diskInfo != null) {
            diskProperties.put(path, diskInfo);
        }
    }

    /** The paths of the local disks now mounted. */
    public Set<String> getAllDiskPaths() {
        return findDiskPaths(FileManager.init().getContext());
    }

    /** The device's own storage, then each mounted removable volume (and readable folder of /storage). */
    public Set<String> findDiskPaths(Context context) {
        Set<String> paths = new LinkedHashSet<>();
        File local = new File(FileManagerSdcardUtils.getLocalSDCardPath());
        if (local.exists()) {
            paths.add(local.getAbsolutePath());
        }
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (storageManager != null) {
                for (StorageVolume volume : storageManager.getStorageVolumes()) {
                    File directory = volume.getDirectory();
                    if (directory != null && directory.exists()
                            && android.os.Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                        paths.add(directory.getAbsolutePath());
                    }
                }
            }
        }
        File[] storages = new File("/storage").listFiles();
        if (storages != null) {
            for (File storage : storages) {
                String name = storage.getName();
                if (!"emulated".equals(name) && !"self".equals(name) && storage.isDirectory() && storage.canRead()) {
                    paths.add(storage.getAbsolutePath());
                }
            }
        }
        synchronized (lastDiskPaths) {
            lastDiskPaths.clear();
            lastDiskPaths.addAll(paths);
        }
        return paths;
    }

    /** A disk's name, access, sizes; the caller scans its content. */
    public FileManagerDiskInfo buildDiskInfo(Context context, String path) {
        FileManagerDiskInfo info = new FileManagerDiskInfo();
        File disk = new File(path);
        info.path = path;
        info.isExsit = disk.exists();
        info.canRead = disk.canRead();
        info.canWrite = disk.canWrite();
        info.islocalUsb = true;
        info.sizeTotal = disk.getTotalSpace();
        info.sizeFree = disk.getUsableSpace();
        info.name = diskName(context, disk);
        return info;
    }

    private String diskName(Context context, File disk) {
        if (context != null) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (storageManager != null) {
                StorageVolume volume = storageManager.getStorageVolume(disk);
                if (volume != null && volume.getDescription(context) != null
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || disk.equals(volume.getDirectory()))) {
                    return volume.getDescription(context);
                }
            }
        }
        if (disk.getAbsolutePath().equals(new File(FileManagerSdcardUtils.getLocalSDCardPath()).getAbsolutePath())) {
            return "Internal storage";
        }
        return disk.getName();
    }

    /** The disk paths found by the last look-up. */
    public List<String> getLastDiskPaths() {
        synchronized (lastDiskPaths) {
            return new ArrayList<>(lastDiskPaths);
        }
    }
}
