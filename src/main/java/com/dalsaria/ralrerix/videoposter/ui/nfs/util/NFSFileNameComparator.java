/*
 * Orders file models for the browser list: null models first, then directories before files, then
 * by name with String.compareTo, with null names first. compareTo is case-sensitive, so "B" (66)
 * sorts before "a" (97).
 */
package com.dalsaria.ralrerix.videoposter.ui.nfs.util;

import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSFileModel;

import java.util.Comparator;

public class NFSFileNameComparator implements Comparator<NFSFileModel> {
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
        // Folder-before-file is checked before names, so a folder "z" still precedes a file "a".
        if (lhs.isFile() && !rhs.isFile()) {
            return 1;
        }
        if (!lhs.isFile() && rhs.isFile()) {
            return -1;
        }
        if (lhs.getName() == null) {
            if (rhs.getName() == null) {
                return 0;
            }
            return -1;
        }
        return rhs.getName() == null ? 1 : lhs.getName().compareTo(rhs.getName());
    }
}
