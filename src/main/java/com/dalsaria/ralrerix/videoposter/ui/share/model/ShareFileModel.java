package com.dalsaria.ralrerix.videoposter.ui.share.model;

import java.io.Serializable;

/**
 * A shared server, folder or file of the share screens: smb:// url, ip, the folder it lies in (parent, not saved) and its state.
 */
public class ShareFileModel implements Serializable {

    private String ip;
    private String url;
    private String name;
    private long length;
    private long createTime;
    private boolean file;
    private boolean sec;
    private boolean select;
    private transient ShareFileModel parent;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

    public boolean isSec() {
        return sec;
    }

    public void setSec(boolean sec) {
        this.sec = sec;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ShareFileModel getParent() {
        return parent;
    }

    public void setParent(ShareFileModel parent) {
        this.parent = parent;
    }

}
