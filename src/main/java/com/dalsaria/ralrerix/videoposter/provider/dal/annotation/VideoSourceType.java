package com.dalsaria.ralrerix.videoposter.provider.dal.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describe: 资源类型  哪个网站的
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VideoSourceType {
    /**
     * 爱奇艺资源
     */
    int VIDEO_SOURCE_IQIYI = 0;

    /**
     * 豆瓣资源
     */
    int VIDEO_SOURCE_DOUBAN = 1;

}
