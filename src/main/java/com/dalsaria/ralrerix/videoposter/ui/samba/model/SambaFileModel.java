package com.dalsaria.ralrerix.videoposter.ui.samba.model;

import java.io.Serializable;
import java.util.List;

/**
 * A samba server, folder or file: smb:// url, ip, credentials, the folder it lies in (parent, not saved) and the list state (add entry, selection, SMB1 switch).
 */
public class SambaFileModel implements Serializable {

    private String ip;
    private String url;
    private String name;
    private long length;
    private long modifyTime;
    private boolean file;
    private String username;
    private String password;
    private boolean smb1;
    private boolean sec;
    private boolean add;
    private boolean select;
    private boolean checkSelecting;
    private transient SambaFileModel parent;
    private transient List<SambaFileModel> childSambaFileList;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isSmb1() {
        return smb1;
    }

    public void setSmb1(boolean smb1) {
        this.smb1 = smb1;
    }

    public boolean isSec() {
        return sec;
    }

    public void setSec(boolean sec) {
        this.sec = sec;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCheckSelecting() {
        return checkSelecting;
    }

    public void setCheckSelecting(boolean checkSelecting) {
        this.checkSelecting = checkSelecting;
    }

    public SambaFileModel getParent() {
        return parent;
    }

    public void setParent(SambaFileModel parent) {
        this.parent = parent;
    }

    public List<SambaFileModel> getChildSambaFileList() {
        return childSambaFileList;
    }

    public void setChildSambaFileList(List<SambaFileModel> childSambaFileList) {
        this.childSambaFileList = childSambaFileList;
    }

    /**
     * The ip up to and including its last dot ("192.168.1.7" gives "192.168.1."), the start of an
     * address typed by the user; "" without an ip.
     */
    public String getIpPrefix() {
        if (ip == null || ip.lastIndexOf('.') < 0) {
            return "";
        }
        return ip.substring(0, ip.lastIndexOf('.') + 1);
    }
}
