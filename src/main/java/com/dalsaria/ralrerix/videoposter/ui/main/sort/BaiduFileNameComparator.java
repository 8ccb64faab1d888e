/*
 * Sorts Baidu file entries by server filename for a name-ascending view. Each comparison first
 * splits directories from files, then checks whether both names are all digits, so that digit
 * names compare by length before text, and otherwise falls back to case-insensitive text order
 * through doCompare.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.sort;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduFileInfo;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.VM.BaiduFileInfoVm;

import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * Directories come before files. Within a group, two all-digit names are ordered by length first,
 * so "9" sorts before "10". All-digit names come before other names, and other names use
 * case-insensitive text order.
 */
public class BaiduFileNameComparator implements Comparator<BaiduFileInfoVm> {
    /**
     * The pattern accepts zero or more digits, so an empty name also counts as all-digit;
     * matches() requires the whole name to fit.
     */
    final Pattern pattern = Pattern.compile("[0-9]*");

    @Override
    public int compare(BaiduFileInfoVm o1, BaiduFileInfoVm o2) {
        if (o1 == null || o2 == null) {
            return 1;
        }
        BaiduFileInfo file1 = o1.getModel();
        BaiduFileInfo file2 = o2.getModel();
        boolean dir1 = !file1.isFile();
        boolean dir2 = !file2.isFile();
        // Both models and their names must be non-null here, because the lengths are read before
        // doCompare's null checks.
        int length1 = file1.getServerFilename().length();
        int length2 = file2.getServerFilename().length();
        boolean isNum1 = isNum(file1.getServerFilename());
        boolean isNum2 = isNum(file2.getServerFilename());
        if (dir1 && dir2) {
            if (isNum1 && isNum2) {
                // With equal lengths, text order on digits equals numeric order, e.g. "09" before
                // "12"; leading zeros count toward length, so "007" sorts after "12".
                if (length1 == length2) {
                    return doCompare(file1, file2);
                } else {
                    return doLengthCompare(length1, length2);
                }
            } else if (isNum1 != isNum2) {
                return isNum1 ? -1 : 1;
            } else {
                return doCompare(file1, file2);
            }
        }
        if (dir1) {
            return -1;
        }
        if (dir2) {
            return 1;
        }
        if (isNum1 && isNum2) { //如果名称都是纯数字，先按长度比较
            if (length1 == length2) {
                return doCompare(file1, file2);
            } else {
                return doLengthCompare(length1, length2);
            }

        } else if (isNum1 != isNum2) {
            return isNum1 ? -1 : 1;
        } else {
            return doCompare(file1, file2);
        }
    }

    /**
     * Returns 0 when a model or name is null, otherwise String.compareToIgnoreCase, so "abc" and
     * "ABC" tie.
     */
    private int doCompare(BaiduFileInfo file1, BaiduFileInfo file2) {
        if ((file1 == null || file2 == null) || (file1.getServerFilename() == null || file2.getServerFilename() == null)) {
            return 0;
        } else {
            return file1.getServerFilename().compareToIgnoreCase(file2.getServerFilename());
        }
    }

    private boolean isNum(String serverFilename) {
        return pattern.matcher(serverFilename).matches();
    }

    /**
     * Only reached with unequal lengths, so it never has to return 0; the shorter name goes first.
     */
    private int doLengthCompare(int length1, int length2) {
        if (length1 > length2) {
            return 1;
        } else {
            return -1;
        }
    }
}
