/*
 * File-type rule that matches names whose extension is in a one-entry list and reports "apk"; it
 * plugs into FileType through judge and accept.
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerFileTypeUtils;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;

public class ApkFile extends FileType {

    private static final String[] extension = new String[]{"apk",
    };

    public ApkFile() {
        // The super argument is read from extension[0], so changing the list's first entry also
        // changes it.
        super(extension[0]);
    }

    @Override
    public boolean judge(String filename) {
        return FileManagerFileTypeUtils.isThisType(FileManagerFileUtils.getExtensionName(filename), extension);
    }


    @Override
    public String accept() {
        return "apk";
    }
}
