package com.dalsaria.alps.tools.http.response;

import com.dalsaria.alps.tools.http.entity.WatchConfig;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of index/getconfig: the upload settings in "data".
 */
public class WatchConfigResponse extends BaseHttpResponse {

    @SerializedName("data")
    private WatchConfig watchConfig;

    public WatchConfig getWatchConfig() {
        return watchConfig;
    }
}
