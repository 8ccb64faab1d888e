/*
 * Orders entries with nulls first and directories before files, then newest modify time first,
 * since a larger time returns -1. Example: times 200 and 100 sort as 200, 100; entries stored with
 * time 0 come last.
 */
package com.dalsaria.ralrerix.videoposter.ui.webdav.util;

import com.dalsaria.ralrerix.videoposter.ui.webdav.model.WebDAVFileModel;

import java.util.Comparator;

public class WebDAVFileTimeComparator implements Comparator<WebDAVFileModel> {
    @Override
    public int compare(WebDAVFileModel o1, WebDAVFileModel o2) {
        if (o1 != null && o2 == null) {
            return 1;
        } else if (o1 == null && o2 != null) {
            return -1;
        } else if (o1 == null && o2 == null) {
            return 0;
        }

        if (o1.isFile() && !o2.isFile()) {
            return 1;
        } else if (!o1.isFile() && o2.isFile()) {
            return -1;
        }
        if (o1.getModifyTime() == o2.getModifyTime()) {
            return 0;
        } else if (o1.getModifyTime() > o2.getModifyTime()){
            return -1;
        }
        return 1;
    }
}
