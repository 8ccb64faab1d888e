/*
 * Same null and folder-before-file order as the ascending name comparator, with only the name
 * result negated, so "b" now precedes "a".
 */
package com.dalsaria.ralrerix.videoposter.ui.nfs.util;

import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSFileModel;

import java.util.Comparator;

public class NFSFileNameReverseComparator implements Comparator<NFSFileModel> {
    @Override
    public int compare(NFSFileModel lhs, NFSFileModel rhs) {
        if (lhs != null && rhs == null) {
            return 1;
        }
        if (lhs == null && rhs != null) {
            return -1;
        }
        if (lhs == null && rhs == null) {
            return 0;
        }
        if (lhs.isFile() && !rhs.isFile()) {
            return 1;
        }
        if (!lhs.isFile() && rhs.isFile()) {
            return -1;
        }
        // Null names still sort first here, because this branch is not negated.
        if (lhs.getName() == null) {
            if (rhs.getName() == null) {
                return 0;
            }
            return -1;
        }
        return rhs.getName() == null ? 1 : -lhs.getName().compareTo(rhs.getName());
    }
}
