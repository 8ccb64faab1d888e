package com.ant.downloader.entities;

/**
 * States of a download, in the order the download button's labels rely on.
 */
public enum DownloadStatus {
    idle, waiting, connecting, downloading, paused, pauseding, completed, cancelled, error
}
