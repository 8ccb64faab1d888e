/*
 * File-type rule matching the "zip" extension whose accept result is "none", the same string
 * NoneFile reports, so that result alone does not distinguish a zip match from the catch-all.
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerFileTypeUtils;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;

public class ZipFile extends FileType {

    private static final String[] extension = new String[]{"zip"};

    public ZipFile() {
        super("zip");
    }

    @Override
    public boolean judge(String filename) {
        return FileManagerFileTypeUtils.isThisType(FileManagerFileUtils.getExtensionName(filename), extension);
    }

    @Override
    public String accept() {
        return "none";
    }
}
