/*
 * File-type rule matching the "psd" extension and reporting "document".
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerFileTypeUtils;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;

public class PsdFile extends FileType {

    private static final String[] extension = new String[]{"psd",
    };

    public PsdFile() {
        // "PSD" here is a separate literal, differing in case from the list entry and in value
        // from accept's result.
        super("PSD");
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
