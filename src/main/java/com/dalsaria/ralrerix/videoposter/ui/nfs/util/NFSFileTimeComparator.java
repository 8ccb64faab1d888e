package com.dalsaria.ralrerix.videoposter.ui.nfs.util;

import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSFileModel;

import java.util.Comparator;

/**
 * Null entries come first, then folders before files, then the oldest modify time first. Comparing
 * with == and > avoids the overflow that subtracting longs could cause.
 */
public class NFSFileTimeComparator implements Comparator<NFSFileModel> {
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
        return nfsFileModel.getModifyTime() == t1.getModifyTime() ? 0 : (nfsFileModel.getModifyTime() > t1.getModifyTime() ? 1 : -1);
    }
}
