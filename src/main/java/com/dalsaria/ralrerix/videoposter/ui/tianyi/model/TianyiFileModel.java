package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

/**
 * A file or folder of the Tianyi cloud as the file list shows it.
 */
public class TianyiFileModel {

    private long id;
    private String name;
    private long length;
    private long modifyTime;
    private boolean file;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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
