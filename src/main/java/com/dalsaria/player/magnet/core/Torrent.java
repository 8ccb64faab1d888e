package com.dalsaria.player.magnet.core;

import com.frostwire.jlibtorrent.Priority;

import java.util.ArrayList;
import java.util.List;

/**
 * A torrent to download: its info hash (the id), name, per-file priorities, download folder and
 * the time it was added, with the .torrent file's path and download flags.
 */
public class Torrent {

    private final String id;
    private final String name;
    private final List<Priority> filePriorities;
    private final String downloadPath;
    private final long dateAdded;
    private String torrentFilePath;
    private boolean sequentialDownload;
    private boolean paused;
    private boolean finished;
    private boolean downloadingMetadata;

    public Torrent(String id, String name, List<Priority> filePriorities, String downloadPath, long dateAdded) {
        this.id = id;
        this.name = name;
        this.filePriorities = filePriorities != null ? filePriorities : new ArrayList<>();
        this.downloadPath = downloadPath;
        this.dateAdded = dateAdded;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Priority> getFilePriorities() {
        return filePriorities;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public String getTorrentFilePath() {
        return torrentFilePath;
    }

    public void setTorrentFilePath(String torrentFilePath) {
        this.torrentFilePath = torrentFilePath;
    }

    public boolean isSequentialDownload() {
        return sequentialDownload;
    }

    public void setSequentialDownload(boolean sequentialDownload) {
        this.sequentialDownload = sequentialDownload;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isDownloadingMetadata() {
        return downloadingMetadata;
    }

    public void setDownloadingMetadata(boolean downloadingMetadata) {
        this.downloadingMetadata = downloadingMetadata;
    }
}
