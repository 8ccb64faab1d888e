package com.dalsaria.ralrerix.videoposter.ui.ftp.model;

import java.io.Serializable;

/**
 * An entry of an FTP folder listing (folder or media file).
 */
public class FTPFileModel implements Serializable {

    private String name;
    private long length;
    private long modifyTime;
    private boolean file;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

}
