package com.dalsaria.phrike.aidl.entity;

/**
 * The states of a download.
 */
public enum DownloadStatus {
    idle, waiting, start, connecting, downloading, paused, cancelled, completed, error
}
