package com.zenderex.godzilla.utlis;

import com.zenderex.godzilla.bean.FileManagerFileInfo;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileManagerFileUtils {
    private FileManagerFileUtils() {
    }

    /** The visible entries of a folder (names starting with '.' left out); null when it cannot be listed. */
    public static File[] fileFilter(File folder) {
        if (folder == null) {
            return null;
        }
        return folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return !file.isHidden() && !file.getName().startsWith(".");
            }
        });
    }

    /** The extension of a file name or path, lower case, without the dot; "" when it has none. */
    public static String getExtensionName(String filename) {
        if (filename == null) {
            return "";
        }
        String name = new File(filename).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The name of a file or path without its extension (a folder's whole name). */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot <= 0) {
            return name;
        }
        return name.substring(0, dot);
    }

    public static FileManagerFileInfo getFileInfoFromFile(File file) {
        FileManagerFileInfo info = new FileManagerFileInfo();
        info.setPath(file.getAbsolutePath());
        boolean isDir = file.isDirectory();
        info.setDir(isDir);
        if (isDir) {
            info.setFileName(file.getName());
            info.setExtensionName("");
            File[] children = fileFilter(file);
            info.setChildFileNum(children == null ? 0 : children.length);
        } else {
            info.setFileName(getFileName(file.getName()));
            info.setExtensionName(getExtensionName(file.getName()));
            info.setFileSize(file.length());
        }
        long modified = file.lastModified();
        info.setTimestamp(modified);
        info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(modified)));
        info.setUpperLevelDirectory(file.getParent());
        info.setFileType(FileManagerFileTypeUtils.getFileType(file));
        return info;
    }
}
