package com.zenderex.logupdate.logload;

import com.zenderex.logupdate.LogViewBuilder;
import com.zenderex.logupdate.http.AppInfoRequest;

/**
 * An upload strategy that uploads nothing and reports the file as failed; subclasses upload.
 */
public class DefaultLogLoadStrategy implements ILogLoadStrategy {

    @Override
    public void init() {
    }

    @Override
    public void upload(LogViewBuilder builder, AppInfoRequest.AppInfo appInfo, String filePath, ILogLoad logLoad) {
        if (logLoad != null) {
            logLoad.error(filePath);
        }
    }

    @Override
    public void stop() {
    }
}
