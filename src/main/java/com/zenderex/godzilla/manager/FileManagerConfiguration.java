package com.zenderex.godzilla.manager;

/** Settings of the file manager. */
public class FileManagerConfiguration {
    private final FileSortHelper fileSortHelper = new FileSortHelper();
    /** How long (ms) a file listing may take before its timeout callback runs. */
    private long timeOut = 30000;

    public FileSortHelper getFileSortHelper() {
        return fileSortHelper;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }
}
