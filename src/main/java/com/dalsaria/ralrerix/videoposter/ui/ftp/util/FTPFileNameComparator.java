/*
 * Sorts FTPFileModel entries with null entries first, then directories before files, then by name
 * in ascending order.
 */
package com.dalsaria.ralrerix.videoposter.ui.ftp.util;

import com.dalsaria.ralrerix.videoposter.ui.ftp.model.FTPFileModel;

import java.util.Comparator;

/**
 * Directories first, then name ascending
 */
public class FTPFileNameComparator implements Comparator<FTPFileModel> {
    @Override
    public int compare(FTPFileModel lhs, FTPFileModel rhs) {
        // A non-null entry sorts after null, so null entries come first.
        if (null != lhs && null == rhs) {
            return 1;
        }

        if (null == lhs && null != rhs) {
            return -1;
        }

        if (null == lhs && null == rhs) {
            return 0;
        }

        // isFile decides the groups: directories sort before files.
        if (lhs.isFile() && !rhs.isFile()) {
            return 1;
        }

        if (!lhs.isFile() && rhs.isFile()) {
            return -1;
        }

        // String.compareTo is case-sensitive and compares character codes, so "B.mkv" sorts before
        // "a.mkv". Null names come first.
        if (null != lhs.getName()) {
            return null == rhs.getName() ? 1 : lhs.getName().compareTo(rhs.getName());
        } else if (null != rhs.getName()) {
            return -1;
        }
        return 0;
    }
}
