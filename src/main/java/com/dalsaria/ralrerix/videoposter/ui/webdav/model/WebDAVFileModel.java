package com.dalsaria.ralrerix.videoposter.ui.webdav.model;

import java.io.Serializable;

/**
 * An entry of a WebDAV folder listing, with the server's credentials for opening it.
 */
public class WebDAVFileModel implements Serializable {

    private String host;
    private String url;
    private String path;
    private String fileName;
    private String username;
    private String password;
    private long length;
    private long modifyTime;
    private boolean file;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    /** Copies every field into target. */
    public void copyTo(WebDAVFileModel target) {
        target.host = host;
        target.url = url;
        target.path = path;
        target.fileName = fileName;
        target.username = username;
        target.password = password;
        target.length = length;
        target.modifyTime = modifyTime;
        target.file = file;
    }
}
