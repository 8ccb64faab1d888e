/*
 * Catch-all file-type rule: judge accepts any name and accept reports "none".
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;

public class NoneFile extends FileType {

    public NoneFile() {
        super("none");
    }

    @Override
    public String accept() {
        return "none";
    }

    @Override
    public boolean judge(String filename) {
        return true;
    }
}
