/*
 * Orders local folder entries with folders ahead of other files and, within each group, by
 * timestamp from oldest to newest.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.sort;

import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.zenderex.godzilla.bean.FileManagerFileInfo;

import java.util.Comparator;

public class LocalFileDateComparator implements Comparator<FolderBeanVm> {
    @Override
    public int compare(FolderBeanVm o1, FolderBeanVm o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        FileManagerFileInfo file1 = o1.getModel();
        FileManagerFileInfo file2 = o2.getModel();
        // An entry counts as a folder only when its type string equals "folder"; TextUtils.equals
        // accepts a null string, but the file type object itself must be non-null.
        boolean dir1 = TextUtils.equals(file1.getFileType().getType(), "folder");
        boolean dir2 = TextUtils.equals(file2.getFileType().getType(), "folder");
        if (dir1 && dir2) {
            return doCompare(file1, file2);
        }
        if (dir1) {
            return -1;
        }
        if (dir2) {
            return 1;
        }
        return doCompare(file1, file2);
    }

    private int doCompare(FileManagerFileInfo file1, FileManagerFileInfo file2) {
        // Example: timestamps 100 and 200 give 100, which maps to -1, so the entry at 100 comes
        // first.
        return longToCompareInt(file2.getTimestamp() - file1.getTimestamp());
    }

    private int longToCompareInt(long longValue) {
        if (longValue > 0) {
            return -1;
        } else if (longValue < 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
