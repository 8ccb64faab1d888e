/*
 * Entity mapped to the "video_tv" table that adds a single tv_cover text column to the fields it
 * inherits from BaseVideo.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.model;

import com.wangjie.rapidorm.api.annotations.Column;
import com.wangjie.rapidorm.api.annotations.Table;

@Table(name = "video_tv")
public class VideoTv extends BaseVideo {

    @Column(name = "tv_cover")
    String tv_cover;

    public String getTv_cover() {
        return tv_cover;
    }

    public void setTv_cover(String tv_cover) {
        this.tv_cover = tv_cover;
    }
}
