/*
 * File-type rule matching the "txt" extension and reporting the shared "document" category.
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerFileTypeUtils;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;

public class TxtFile extends FileType {

    private static final String[] extension = new String[]{"txt",
    };

    public TxtFile() {
        // This literal repeats the list entry but is not tied to it, so editing one leaves the
        // other unchanged.
        super("txt");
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
