package com.dalsaria.ralrerix.videoposter.ui.main.videos.vm;

import android.support.annotation.NonNull;

import com.dalsaria.ralrerix.videoposter.provider.bll.vm.VM;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem;

import java.io.Serializable;

/**
 * View model around one VideoLibItem (one film, show or other video with its matched files) for
 * the library rows, the secondary list and the search results.
 */
public class VideoLibRowVm extends VM<VideoLibItem> implements Serializable {

    public VideoLibRowVm(@NonNull VideoLibItem model) {
        super(model);
    }
}
