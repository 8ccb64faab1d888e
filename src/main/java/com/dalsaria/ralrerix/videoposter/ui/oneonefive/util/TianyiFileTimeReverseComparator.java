/*
 * Sorts entries by upt, smaller values first, after putting null entries first and non-folders
 * before folders. Entries with equal upt compare as 0.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.util;

import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskFileList;

import java.util.Comparator;

public class TianyiFileTimeReverseComparator implements Comparator<OneOneFiveNetDiskFileList.Data> {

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

        // Returning 1 moves the folder after the file, whatever their upt values are.
        if (entry1.isFolder() && !entry2.isFolder()) {
            return 1;
        }

        if (!entry1.isFolder() && entry2.isFolder()) {
            return -1;
        }

        //更新时间较早的排在前面
        if (entry1.upt == entry2.upt) {
            return 0;
        } else if (entry1.upt > entry2.upt) {
            // For example, upt 200 against upt 100 returns 1, so the entry with 100 is listed
            // first.
            return 1;
        } else {
            return -1;
        }
    }
}
