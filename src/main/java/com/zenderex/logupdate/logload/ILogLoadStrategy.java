package com.zenderex.logupdate.logload;

import com.zenderex.logupdate.LogViewBuilder;
import com.zenderex.logupdate.http.AppInfoRequest;

/**
 * Where a log file is uploaded to, with the storage credentials of the log server.
 */
public interface ILogLoadStrategy {

    void init();

    void upload(LogViewBuilder builder, AppInfoRequest.AppInfo appInfo, String filePath, ILogLoad logLoad);

    void stop();
}
