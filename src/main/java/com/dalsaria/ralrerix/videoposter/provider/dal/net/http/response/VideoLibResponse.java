/*
 * Carries the video-library reply, holding one VideoLibListData in data beside the fields
 * inherited from BaseHttpResponse.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.response;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibListData;
import com.ralrerix.ralrerix_base_support.interactor.BaseHttpResponse;

public class VideoLibResponse extends BaseHttpResponse {

    private VideoLibListData data;

    public VideoLibListData getData() {
        return data;
    }

    public void setData(VideoLibListData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Only the payload is printed; a missing one appears as "null".
        return "VideoLibResponse{" +
                "data=" + data +
                '}';
    }
}
