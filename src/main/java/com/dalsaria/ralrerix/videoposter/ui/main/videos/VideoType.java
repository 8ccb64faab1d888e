/*
 * Int constants 0, 1 and 2 for video kinds, in a SOURCE-retention annotation with no runtime
 * presence.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoType {
    /**
     * 其他视频
     */
    int OTHERS = 0;

    /**
     * 电影
     */
    int MOVIES = 1;

    /**
     * 播放记录
     */
    int PLAYRECORDED = 2;
}
