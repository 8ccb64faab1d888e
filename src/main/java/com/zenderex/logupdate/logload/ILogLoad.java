package com.zenderex.logupdate.logload;

/**
 * Hears the outcome of one log file upload.
 */
public interface ILogLoad {

    /** time in ms, the remote address of the file, its local path */
    void success(long time, String netPath, String filePath);

    void error(String filePath);

    void onProgress(long currentStep, long totalStep);
}
