/*
 * File-type rule matching the "pdf" extension and reporting "document"; the "wps_pdf" label passed
 * to the constructor is separate from both.
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerFileTypeUtils;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;

public class WpsPdfFile extends FileType {

    private static final String[] extension = new String[]{"pdf",
    };

    public WpsPdfFile() {
        super("wps_pdf");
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
