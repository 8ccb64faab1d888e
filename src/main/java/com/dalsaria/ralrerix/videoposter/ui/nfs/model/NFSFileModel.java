package com.dalsaria.ralrerix.videoposter.ui.nfs.model;

import java.io.Serializable;

/**
 * An entry of an NFS folder listing (folder or media file); path is the path in the export.
 */
public class NFSFileModel implements Serializable {

    private String name;
    private String path;
    private long length;
    private long modifyTime;
    private boolean file;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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
