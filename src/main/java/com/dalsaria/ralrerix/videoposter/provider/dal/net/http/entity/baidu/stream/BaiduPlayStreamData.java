/*
 * Gson-mapped reply carrying a playable video URL, an errno status and a request_id. videoUrl has
 * no annotation, so it binds to a key spelled videoUrl exactly. request_id is mapped to a long.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.stream;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaiduPlayStreamData implements Serializable {
    private String videoUrl;
    private int errno;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    @SerializedName("request_id")
    private long requestId;

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }
}
