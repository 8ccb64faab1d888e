package com.zenderex.logupdate;

import com.zenderex.logupdate.logload.ErrorInfo;

/**
 * Told about a log upload: its start, progress, end and errors.
 */
public interface IProgressCallBack {

    void start(String localPath);

    void onProgress(long currentStep, long totalStep);

    void success(String remotePath, String localPath);

    void error(ErrorInfo errorInfo);
}
