/*
 * File-type rule matching "xls" and "xlsx" and reporting "document"; the "wps_excel" label passed
 * to the constructor is separate from both.
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerFileTypeUtils;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;

public class WpsExcelFile extends FileType {


    private static final String[] extension = new String[]{"xls", "xlsx",
    };

    public WpsExcelFile() {
        super("wps_excel");
    }

    @Override
    public boolean judge(String filename) {
        return FileManagerFileTypeUtils.isThisType(FileManagerFileUtils.getExtensionName(filename), extension);
    }

    @Override
    public String accept() {
        return "document";
    }
}
