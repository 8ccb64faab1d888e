/*
 * Uses the same null and folder-before-file grouping as TianyiFileTimeComparator, but puts the
 * oldest modifyTime first within each group.
 */
package com.dalsaria.ralrerix.videoposter.ui.tianyi.util;

import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiFileModel;

import java.util.Comparator;

public class TianyiFileTimeReverseComparator implements Comparator<TianyiFileModel> {

    @Override
    public int compare(TianyiFileModel o1, TianyiFileModel o2) {

        if (o1 != null && o2 == null) return 1;
        if (o1 == null && o2 != null) return -1;
        if (o1 == null && o2 == null) return 0;

        if (o1.isFile() && !o2.isFile()) {
            return 1;
        } else if (!o1.isFile() && o2.isFile()) {
            return -1;
        }

        if (o1.getModifyTime() == o2.getModifyTime()) {
            return 0;
        } else if (o1.getModifyTime() > o2.getModifyTime()) {
            return 1;
        } else {
            return -1;
        }
    }
}
