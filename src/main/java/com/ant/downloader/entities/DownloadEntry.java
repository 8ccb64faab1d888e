package com.ant.downloader.entities;

import java.io.Serializable;

/**
 * One download: what it fetches (url) into which file, for which app (packName), and how far it
 * has come.
 */
public class DownloadEntry implements Serializable {
    public String id;
    public String name;
    public String appName;
    public String url;
    public String packName;
    public int type;
    public String landingUrl;
    public String description;
    public String label;

    public DownloadStatus status = DownloadStatus.idle;
    public String filePath;
    public int progress;
    public long currentLength;
    public long totalLength;

    public DownloadEntry(String id, String name, String appName, String url, String packName, int type,
                         String landingUrl, String description, String label) {
        this.id = id;
        this.name = name;
        this.appName = appName;
        this.url = url;
        this.packName = packName;
        this.type = type;
        this.landingUrl = landingUrl;
        this.description = description;
        this.label = label;
    }

    @Override
    public String toString() {
        return "DownloadEntry{id=" + id + ", url=" + url + ", packName=" + packName + ", status=" + status
                + ", progress=" + progress + "}";
    }
}
