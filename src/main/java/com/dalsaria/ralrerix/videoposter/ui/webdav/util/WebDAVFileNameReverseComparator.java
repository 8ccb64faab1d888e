/*
 * Same order as the name comparator, except that names within directories and within files run in
 * descending compareTo order. Nulls, directories-first and null names keep their places. Example:
 * files "a", "b" sort as "b", "a".
 */
package com.dalsaria.ralrerix.videoposter.ui.webdav.util;

import com.dalsaria.ralrerix.videoposter.ui.webdav.model.WebDAVFileModel;

import java.util.Comparator;

public class WebDAVFileNameReverseComparator implements Comparator<WebDAVFileModel> {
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

        if (o1.getFileName() != null) {
            return o2.getFileName() == null ? 1 : -o1.getFileName().compareTo(o2.getFileName());
        } else if (o2.getFileName() != null) {
            return -1;
        }
        return 0;
    }
}
