package com.zenderex.godzilla.utlis;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.bean.MimeUtils;
import com.zenderex.godzilla.config.FileType;

import java.io.File;

public class FileManagerFileTypeUtils {
    public static FileType getFileType(File file) {
        if (file == null) {
            return FileManager.init().getDiskInfoManager().getFileTypeByType("none");
        }
        if (file.isDirectory()) {
            return FileManager.init().getDiskInfoManager().getFileTypeByType("folder");
        }
        return FileManager.init().getDiskInfoManager().getFileTypeByPath(file);
    }

    /**
     * The null check must come before new File(path), which would throw NullPointerException on
     * null.
     */
    public static FileType getFileType(String path) {
        if (path == null) {
            return FileManager.init().getDiskInfoManager().getFileTypeByType("none");
        }
        return getFileType(new File(path));
    }

    /**
     * The name must be non-null. Only the last extension counts, so "a.tar.GZ" is looked up as
     * "gz".
     */
    @SuppressLint({"DefaultLocale"})
    public static String getMIMEType(String name) {
        int dotPosition = name.lastIndexOf(".");
        if (dotPosition < 0) {
            return "*/*";
        }

        String end = name.substring(dotPosition + 1, name.length()).toLowerCase();
        // A name ending in a dot, such as "file.", leaves an empty extension and falls back to the
        // wildcard type.
        if ("".equals(end)) {
            return "*/*";
        }
        String type = MimeUtils.guessMimeTypeFromExtension(end);
        if (type != null) {
            return type;
        } else {
            return "*/*";
        }
    }

    /**
     * 判断 type是否是 prefixes中的一种
     */
    public static boolean isThisType(String type, @NonNull String[] prefixes) {
        if (type == null) {
            return false;
        }
        for (String prefix : prefixes) {
            // Only type is lowercased and the test is whole-string equality, not a prefix check,
            // so prefixes must be lowercase. For example, "MP3" matches {"mp3"} but never {"MP3"}.
            if (type.toLowerCase().equals(prefix)) {
                return true;
            }
        }
        return false;
    }
}
