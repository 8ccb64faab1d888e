/*
 * File-type rule matching the "md" extension and filing it under the "document" category that
 * several other rules also report.
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerFileTypeUtils;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;

public class MdFile extends FileType {

    private static final String[] extension = new String[]{"md",
    };

    public MdFile() {
        // Like ApkFile, the super argument is taken from extension[0] rather than written out.
        super(extension[0]);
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
