package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

import android.text.TextUtils;

/**
 * A file or folder of the Aliyun drive as the file list shows it.
 */
public class AliNetDiskFileModel {

    public String id;
    public String url;
    public String category;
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

    /**
     * The drive files an item under the category "audio".
     */
    public boolean isAudio() {
        return TextUtils.equals(category, "audio");
    }
}
