/*
 * Reverses the name order of LocalFileNameComparator, but keeps folders before files. Within each
 * group, non-digit names come before all-digit names. Digit names run from longest to shortest,
 * and all names run Z to A ignoring case. The name and extension comparisons swap model1 and
 * model2 to reverse them.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.sort;

import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.zenderex.godzilla.bean.FileManagerFileInfo;

import java.util.Comparator;
import java.util.regex.Pattern;

public class LocalFileNameReverseComparator implements Comparator<FolderBeanVm> {
    final Pattern pattern = Pattern.compile("[0-9]*");
    @Override
    public int compare(FolderBeanVm fb1, FolderBeanVm fb2) {
        if (fb1 != null && fb2 != null) {
            FileManagerFileInfo model1 = fb1.getModel();
            FileManagerFileInfo model2 = fb2.getModel();
            boolean f1 = TextUtils.equals(model1.getFileType().getType(), "folder");
            boolean f2 = TextUtils.equals(model2.getFileType().getType(), "folder");
            int f1Length = model1.getFileName().length();
            int f2Length = model2.getFileName().length();
            boolean isNum1 = isNum(model1.getFileName());
            boolean isNum2 = isNum(model2.getFileName());
            if (f1 && f2) {
                if (isNum1 != isNum2) {
                    // The signs are flipped from the ascending comparator, so a digit-only name
                    // sorts after a text name.
                    return isNum1 ? 1 : -1;
                }
                if (isNum1 && isNum2) {
                    return f1Length == f2Length ? doCompare(model1, model2) : doLengthCompare(f1Length, f2Length);
                }
                return doCompare(model1, model2);
            } else if (f1) {
                // The folder-first rule is not reversed, so folders stay at the top in both
                // directions.
                return -1;
            } else if (f2) {
                return 1;
            } else {
                if (isNum1 != isNum2) {
                    return isNum1 ? 1 : -1;
                }
                if (isNum1 && isNum2) {
                    return f1Length == f2Length ? doCompare(model1, model2) : doLengthCompare(f1Length, f2Length);
                }
                return doCompare(model1, model2);
            }
        } else {
            return 1;
        }
    }

    private int doCompare(FileManagerFileInfo model1, FileManagerFileInfo model2) {
        if (model1 == null || model2 == null) {
            return 0;
        }
        if (model1.getFileName() == null || model2.getFileName() == null) {
            return 0;
        }
        // Comparing model2 against model1 gives the descending order. For example, "apple" vs
        // "Banana" returns a positive value, so "Banana" comes first.
        int r = model2.getFileName().compareToIgnoreCase(model1.getFileName());
        if (r != 0) {
            return r;
        }
        if (model1.getExtensionName() == null || model2.getExtensionName() == null) {
            return 0;
        }
        return model2.getExtensionName().compareToIgnoreCase(model1.getExtensionName());
    }

    /**
     * 判断是否为整数
     *
     * @param str 传入的字符串
     * @return 是整数返回true, 否则返回false
     */
    private boolean isNum(String str) {
        return pattern.matcher(str).matches();
    }

    /**
     * 根据两个字符串的长度来判断大小
     */
    private int doLengthCompare(int f1Length, int f2Length) {
        // A longer digit name comes first. For example, "10" vs "9" returns -1, so "10" sorts
        // before "9".
        return f1Length > f2Length ? -1 : 1;
    }
}
