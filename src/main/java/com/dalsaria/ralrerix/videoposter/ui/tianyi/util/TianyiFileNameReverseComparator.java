/*
 * Uses the same grouping as TianyiFileNameComparator, with null entries first and folders before
 * files, but sorts names in descending order. Null names still come first because only the
 * compareTo result is negated.
 */
package com.dalsaria.ralrerix.videoposter.ui.tianyi.util;

import com.dalsaria.ralrerix.videoposter.ui.tianyi.model.TianyiFileModel;

import java.util.Comparator;

public class TianyiFileNameReverseComparator implements Comparator<TianyiFileModel> {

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

        if (o1.getName() != null) {
            // String.compareTo returns a char or length difference, which is small enough that
            // negating it cannot overflow; "b" now sorts before "a".
            return o2.getName() == null ? 1 : -o1.getName().compareTo(o2.getName());
        } else if (o2.getName() != null) {
            return -1;
        } else {
            return 0;
        }
    }
}
