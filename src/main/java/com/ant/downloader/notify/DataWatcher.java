package com.ant.downloader.notify;

import com.ant.downloader.entities.DownloadEntry;

/**
 * Observer of the downloads: told every change of an entry, on the main thread.
 */
public abstract class DataWatcher {
    public abstract void notifyUpdate(DownloadEntry entry);
}
