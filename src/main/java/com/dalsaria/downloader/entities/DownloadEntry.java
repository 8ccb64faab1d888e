package com.dalsaria.downloader.entities;

import java.io.Serializable;

/**
 * One download: its address and fall-back addresses, expected MD5, lengths and state.
 * Two entries are the same download when their ids are equal.
 */
public class DownloadEntry implements Serializable {

    public String id;
    public String url;
    /** second and third address, tried when the first fails */
    public String reurl;
    public String reurl2;
    /** the address that the last try used */
    public String tempurl;
    public String md5v;
    public String packName;
    public String name;
    public String filePath;

    public int currentLength;
    public int totalLength;
    public float progress;
    public int trytimes;

    public DownloadStatus status = DownloadStatus.idle;

    public boolean isPaused;
    public boolean isCannceled;
    public boolean isSupportRange;

    public DownloadEntry() {
    }

    public DownloadEntry(String url) {
        this.url = url;
        this.id = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadEntry)) {
            return false;
        }
        DownloadEntry other = (DownloadEntry) o;
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "DownloadEntry{" + id + " " + status + " " + currentLength + "/" + totalLength + "}";
    }
}
