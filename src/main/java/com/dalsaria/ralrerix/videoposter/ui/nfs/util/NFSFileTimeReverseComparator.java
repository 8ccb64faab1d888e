/*
 * Newest first: the same null and folder-before-file order as the ascending time comparator, but
 * the final step returns -1 when the left time is larger, so 200 sorts before 100. Folders still
 * precede files.
 */
package com.dalsaria.ralrerix.videoposter.ui.nfs.util;

import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSFileModel;

import java.util.Comparator;

public class NFSFileTimeReverseComparator implements Comparator<NFSFileModel> {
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
        return lhs.getModifyTime() == rhs.getModifyTime() ? 0 : (lhs.getModifyTime() > rhs.getModifyTime() ? -1 : 1);
    }
}
