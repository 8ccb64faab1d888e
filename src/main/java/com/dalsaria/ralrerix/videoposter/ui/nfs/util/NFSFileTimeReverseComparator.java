package com.dalsaria.ralrerix.videoposter.ui.nfs.util;

import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSFileModel;

import java.util.Comparator;

/**
 * Same null and folder-first grouping as the ascending comparator, but the newest modify time
 * comes first inside each group.
 */
public class NFSFileTimeReverseComparator implements Comparator<NFSFileModel> {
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
        return nfsFileModel.getModifyTime() == t1.getModifyTime() ? 0 : (nfsFileModel.getModifyTime() > t1.getModifyTime() ? -1 : 1);
    }
}
