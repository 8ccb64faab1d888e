package com.dalsaria.downloader.entities;

/**
 * The states of one download entry.
 */
public enum DownloadStatus {
    idle, waiting, connecting, downloading, pauseding, paused, resumed, cancelled, completed, error
}
