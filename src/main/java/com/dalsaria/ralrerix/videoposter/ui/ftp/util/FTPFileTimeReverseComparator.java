/*
 * Sorts FTPFileModel entries with null entries first, then directories before files, then by
 * modification time from oldest to newest.
 */
package com.dalsaria.ralrerix.videoposter.ui.ftp.util;

import com.dalsaria.ralrerix.videoposter.ui.ftp.model.FTPFileModel;

import java.util.Comparator;

/**
 * old->new
 */
public class FTPFileTimeReverseComparator implements Comparator<FTPFileModel> {
    @Override
    public int compare(FTPFileModel lhs, FTPFileModel rhs) {
        if (null != lhs && null == rhs) {
            return 1;
        }

        if (null == lhs && null != rhs) {
            return -1;
        }

        if (null == lhs && null == rhs) {
            return 0;
        }

        // Directories stay ahead of files; only the time order is reversed.
        if (lhs.isFile() && !rhs.isFile()) {
            return 1;
        }

        if (!lhs.isFile() && rhs.isFile()) {
            return -1;
        }

        if (lhs.getModifyTime() == rhs.getModifyTime()) {
            return 0;
        }

        // The larger timestamp returns 1 and so sorts last. For example, times 2000 and 1000 order
        // the entry with 1000 first. Equal times compare as 0.
        return lhs.getModifyTime() > rhs.getModifyTime() ? 1 : -1;
    }
}
