/*
 * Keeps directories ahead of files like the date comparator, but puts the newest server creation
 * time first inside each group; only the sign mapping differs.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.sort;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduFileInfo;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.VM.BaiduFileInfoVm;

import java.util.Comparator;

public class BaiduFileDateReverseComparator implements Comparator<BaiduFileInfoVm> {

    @Override
    public int compare(BaiduFileInfoVm o1, BaiduFileInfoVm o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        BaiduFileInfo file1 = o1.getModel();
        BaiduFileInfo file2 = o2.getModel();
        boolean dir1 = !file1.isFile();
        boolean dir2 = !file2.isFile();
        // Directories are compared among themselves first; the directory-before-file rule is not
        // reversed.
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

    private int doCompare(BaiduFileInfo file1, BaiduFileInfo file2) {
        // Example: file1 at 100 and file2 at 200 give 100, which maps to 1 here, so the newer
        // file2 comes first.
        return longToCompareInt(file2.getServerCtime() - file1.getServerCtime());
    }

    private int longToCompareInt(long longValue) {
        if (longValue > 0) {
            return 1;
        } else if (longValue < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
