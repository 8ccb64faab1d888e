package com.zenderex.logupdate.http.parsers;

import com.google.gson.Gson;
import com.zenderex.logupdate.http.AppInfoRequest;

/**
 * The log server's log_oss_config answer: code, msg and data with the storage credentials.
 */
public class AppInfoDataBeanParser extends BaseParser<AppInfoRequest> {

    @Override
    public AppInfoRequest parse(String json) {
        return new Gson().fromJson(json, AppInfoRequest.class);
    }
}
