/*
 * File-type rule that matches by asking the file system whether the path is a directory, not by
 * extension, and reports "FOLDER".
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;

import java.io.File;

public class FolderFile extends FileType {


    public FolderFile() {
        super("folder");
    }


    @Override
    public boolean judge(String filename) {
        return new File(filename).isDirectory();
    }

    @Override
    public String accept() {
        return "FOLDER";
    }
}
