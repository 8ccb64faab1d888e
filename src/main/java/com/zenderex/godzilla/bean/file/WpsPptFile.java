/*
 * File-type rule matching "ppt", "pps" and "pptx" and reporting "document"; the "wps_ppt"
 * constructor label is separate from both.
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerFileTypeUtils;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;

public class WpsPptFile extends FileType {

    private static final String[] extension = new String[]{"ppt","pps", "pptx",
    };

    public WpsPptFile() {
        super("wps_ppt");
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
