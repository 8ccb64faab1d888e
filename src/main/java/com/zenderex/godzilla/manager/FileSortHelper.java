package com.zenderex.godzilla.manager;

import com.zenderex.godzilla.bean.FileManagerFileInfo;

import java.util.Comparator;

/**
 * The order of file listings: by default folders first, then by name ignoring case, then by
 * extension.
 */
public class FileSortHelper {
    private Comparator<FileManagerFileInfo> comparator = new Comparator<FileManagerFileInfo>() {
        @Override
        public int compare(FileManagerFileInfo a, FileManagerFileInfo b) {
            if (a.isDir() != b.isDir()) {
                return a.isDir() ? -1 : 1;
            }
            int r = compareText(a.getFileName(), b.getFileName());
            return r != 0 ? r : compareText(a.getExtensionName(), b.getExtensionName());
        }

        private int compareText(String x, String y) {
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            return x.compareToIgnoreCase(y);
        }
    };

    public Comparator<FileManagerFileInfo> getComparator() {
        return comparator;
    }

    public void setComparator(Comparator<FileManagerFileInfo> comparator) {
        this.comparator = comparator;
    }
}
