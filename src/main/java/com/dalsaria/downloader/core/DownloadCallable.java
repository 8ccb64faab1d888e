package com.dalsaria.downloader.core;

import com.dalsaria.downloader.entities.DownloadEntry;

import lib.download.core.DownloadConfig;

/**
 * The download library's worker: the same download run as DownloadTask2.
 */
public class DownloadCallable extends DownloadTask2 {

    public DownloadCallable(DownloadEntry downloadEntry, DownloadCallback callback, DownloadConfig config) {
        super(downloadEntry, callback, config);
    }
}
