/*
 * Maps the video_recently table, inheriting BaseVideo's columns and adding one tv_cover text
 * column with a plain getter and setter.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.model;

import com.wangjie.rapidorm.api.annotations.Column;
import com.wangjie.rapidorm.api.annotations.Table;

@Table(name = "video_recently")
public class VideoRecently extends BaseVideo {
    @Column(name = "tv_cover")
    String tv_cover;

    public String getTv_cover() {
        return tv_cover;
    }

    public void setTv_cover(String tv_cover) {
        this.tv_cover = tv_cover;
    }

}
