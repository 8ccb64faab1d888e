/*
 * Sorts FolderBeanVm items so that folders come before files, and within each group newer items
 * come first by timestamp. compare picks the group, and doCompare turns the timestamp difference
 * into -1, 0 or 1 through longToCompareInt.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.sort;

import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.zenderex.godzilla.bean.FileManagerFileInfo;

import java.util.Comparator;

public class LocalFileDateReverseComparator implements Comparator<FolderBeanVm> {
    @Override
    public int compare(FolderBeanVm fb1, FolderBeanVm fb2) {
        if (fb1 != null && fb2 != null) {
            FileManagerFileInfo model1 = fb1.getModel();
            FileManagerFileInfo model2 = fb2.getModel();
            boolean folder1 = TextUtils.equals(model1.getFileType().getType(), "folder");
            boolean folder2 = TextUtils.equals(model2.getFileType().getType(), "folder");

            if (folder1 && folder2) {
                return doCompare(model1, model2);
            } else if (folder1) {
                return -1;
            } else if (folder2) {
                return 1;
            } else {
                return doCompare(model1, model2);
            }
        } else {
            // If either item is null, the pair counts as equal, so its position is left to the
            // sorting routine.
            return 0;
        }
    }

    private int doCompare(FileManagerFileInfo model1, FileManagerFileInfo model2) {
        // The difference is model2 minus model1, which makes the order descending. For example,
        // model1 at 100 and model2 at 200 gives +100, so the result is 1 and model1 sorts after
        // the newer model2.
        return longToCompareInt(model2.getTimestamp() - model1.getTimestamp());
    }

    private int longToCompareInt(long i) {
        if (i > 0) {
            return 1;
        } else if (i < 0) {
            return -1;
        }
        return 0;
    }
}
