package com.dalsaria.ralrerix.videoposter.ui.nfs.util;

import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSFileModel;

import java.util.Comparator;

/**
 * Null entries and folders are placed as in the ascending comparator; only names are reversed, so
 * "b" comes before "a".
 */
public class NFSFileNameReverseComparator implements Comparator<NFSFileModel> {
    @Override
    public int compare(NFSFileModel nfsFileModel, NFSFileModel t1) {
        if (nfsFileModel != null && t1 == null) {
            return 1;
        }
        if (nfsFileModel == null && t1 != null) {
            return -1;
        }
        if (nfsFileModel == null && t1 == null) {
            return 0;
        }
        if (nfsFileModel.isFile() && !t1.isFile()) {
            return 1;
        }
        if (!nfsFileModel.isFile() && t1.isFile()) {
            return -1;
        }
        if (nfsFileModel.getName() == null) {
            if (t1.getName() == null) {
                return 0;
            }
            return -1;
        }
        return t1.getName() == null ? 1 : -nfsFileModel.getName().compareTo(t1.getName());
    }
}
