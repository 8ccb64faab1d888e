package com.zenderex.logupdate.http.parsers;

import com.google.gson.Gson;
import com.zenderex.logupdate.http.UploadRequest;

/**
 * The log server's log_oss_record answer: code and msg.
 */
public class UploadDataBeanParser extends BaseParser<UploadRequest> {

    @Override
    public UploadRequest parse(String json) {
        return new Gson().fromJson(json, UploadRequest.class);
    }
}
