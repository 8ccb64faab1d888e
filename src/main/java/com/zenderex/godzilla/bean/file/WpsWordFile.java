/*
 * File-type rule matching "doc" and "docx" and reporting "document"; the "wps_word" label passed
 * to the constructor is separate from both.
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerFileTypeUtils;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;

public class WpsWordFile extends FileType {

    private static final String[] extension = new String[]{"doc", "docx",
    };

    public WpsWordFile() {
        super("wps_word");
    }

    @Override
    public boolean judge(String filename) {
        return FileManagerFileTypeUtils.isThisType(FileManagerFileUtils.getExtensionName(filename),
                extension);
    }

    @Override
    public String accept() {
        return "document";
    }
}
