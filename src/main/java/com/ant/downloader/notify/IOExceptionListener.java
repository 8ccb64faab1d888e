package com.ant.downloader.notify;

import com.ant.downloader.entities.DownloadEntry;

import java.io.File;

/**
 * Told the troubles of the downloader: a wrong md5, an HTTP error code, a full disk.
 */
public interface IOExceptionListener {
    void reportMD5Error(DownloadEntry entry, String serverMD5);

    void uplodaFile(String filename, File file);

    void onResponseCode(int code, String message);

    void reportProgressLog(String tag, DownloadEntry entry, String url, int currentProgress, String message);

    void onNoMemory(DownloadEntry entry);
}
