package com.dalsaria.ralrerix.videoposter.provider.dal.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describe: 视频类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface VideoType {
    /**
     * 其他视频
     */
    int VIDEO_OTHER = 0;
    /**
     * 电影
     */
    int VIDEO_FILM = 1;
    /**
     * 记录
     */
    int VIDEO_RECORD = 2;
    /**
     * 电视剧
     */
    int VIDEO_TV = 3;
    /**
     * 动漫
     */
    int VIDEO_ANIME = 4;
    //最近观看
    int VIDEO_RECENTLY = 5;
}
