/*
 * Sorts entries by name in descending order and keeps the ascending comparator's other rules: null
 * entries first, non-folders before folders, and a null fn before any named entry.
 */
package com.dalsaria.ralrerix.videoposter.ui.oneonefive.util;

import com.dalsaria.ralrerix.videoposter.ui.oneonefive.model.OneOneFiveNetDiskFileList;

import java.util.Comparator;

public class TianyiFileNameReverseComparator implements Comparator<OneOneFiveNetDiskFileList.Data> {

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

        if (entry1.isFolder() && !entry2.isFolder()) {
            return 1;
        }

        if (!entry1.isFolder() && entry2.isFolder()) {
            return -1;
        }

        if (entry1.fn != null) {
            // Only the name result is negated, so "b" against "a" yields -1 and "b" comes first.
            return entry2.fn == null ? 1 : -entry1.fn.compareTo(entry2.fn);
        }

        if (entry2.fn != null) {
            return -1;
        }

        return 0;
    }
}
