/*
 * Collects the server endpoint paths as string constants, grouped into nested classes for video
 * scraping and configuration and for Baidu cloud-drive calls. Most paths are built by prefixing a
 * version segment, so they start with a slash and carry no host. WebApiConstants.formatHttpWebApi
 * joins such a path onto the currently chosen host.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.webapi;

/**
 * 接口列表
 */
public final class WebApi {

    public static final String API_VERSION_SKIP = "/skip/";
    public static final String API_VERSION_V1 = "/v1/";

    /**
     * 视频
     */
    public static class VIDEO {
        /**
         * 配置
         */
        public static final String CORE_CONFIG = WebApi.API_VERSION_V1 + "core/config";
        /***
         * 网盘列表配置
         */
        public static final String PAN_CONFIG = WebApi.API_VERSION_V1 + "core/getPanList";

        /**
         * 视频列表
         */
        public static final String VIDEO_MATCH = WebApi.API_VERSION_V1 + "scraper/batch_match";
        /**
         * 视频列表 新接口
         */
        public static final String VIDEO_MATCH_NEW = WebApi.API_VERSION_V1 + "AiScraper/batchMatch";

        public static final String VIDEO_MATCH_REPORT = WebApi.API_VERSION_V1 + "AiScraper/batchReporting";

        public static final String VIDEO_MATCH_SINGLE = WebApi.API_VERSION_V1 + "AiScraper/match";
    }

    /**
     * Endpoint paths for Baidu login, token refresh, file listing, file metadata and play streams,
     * all under the same version prefix.
     */
    public static class BAIDU {
        public static final String BAIDU_LOGIN = WebApi.API_VERSION_V1 + "baidu/loginUrl";
        public static final String BAIDU_REFRESH_ACCESS_TOKEN = WebApi.API_VERSION_V1 + "baidu/refreshaccesstoken";
        public static final String BAIDU_GET_FILES = WebApi.API_VERSION_V1 + "baidu/getfiles";
        public static final String BAIDU_GET_FILE_METAS = WebApi.API_VERSION_V1 + "baidu/getFileMetas";
        public static final String BAIDU_GET_PLAY_STREAM = WebApi.API_VERSION_V1 + "baidu/getplaystream";

        //信号连接房间
        public static final String BAIDU_MOBILE_ROOM = "ws://ws.example/connect";
    }
}
