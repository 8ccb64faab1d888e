/*
 * Sorts file-list entries by name in ascending order. Null entries come first, then every
 * non-folder before every folder, then entries by fn using String.compareTo, with a null fn before
 * any named entry.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.util;

import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskFileList;

import java.util.Comparator;

public class TianyiFileNameComparator implements Comparator<OneOneFiveNetDiskFileList.Data> {

    @Override
    public int compare(OneOneFiveNetDiskFileList.Data entry1, OneOneFiveNetDiskFileList.Data entry2) {
        if (entry1 != null && entry2 == null) {
            return 1;
        }

        if (entry1 == null && entry2 != null) {
            return -1;
        }

        if (entry1 == null && entry2 == null) {
            return 0;
        }
        // Returning 1 puts the folder later, so a folder named "a" still follows a file named "z".
        if (entry1.isFolder() && !entry2.isFolder()) {
            return 1;
        }

        if (!entry1.isFolder() && entry2.isFolder()) {
            return -1;
        }

        if (entry1.fn != null) {
            return entry2.fn == null ? 1 : entry1.fn.compareTo(entry2.fn);
        }

        if (entry2.fn != null) {
            return -1;
        }

        return 0;
    }
}
