package com.dalsaria.ralrerix.videoposter.util;

import java.io.File;
import java.io.FileFilter;

/**
 * What an import scan looks at in a folder: its sub-folders and its video files. Hidden entries
 * (names starting with '.') are left out.
 */
public class FilenameTypeFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        if (file.getName().startsWith(".")) {
            return false;
        }
        return file.isDirectory() || "video".equals(VideoDiskInfoManager.getInstance().getFileTypeByPath(file).accept());
    }
}
