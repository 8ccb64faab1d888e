/*
 * Supplies video match items to a grid. It creates a SecondaryVideoViewHolder for any view type
 * and passes itself in, so each holder can read its item and reach the single optional listener.
 */
package com.dalsaria.ralrerix.videoposter.ui.secondary.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.secondary.holder.SecondaryVideoViewHolder;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class SecondaryVideoAdapter extends CommonSeizeAdapter<VideoMatchItem> {

    @Nullable
    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        return new SecondaryVideoViewHolder(parent, this);
    }

    private OnSecondaryVideoItemListener onSecondaryVideoItemListener;

    public OnSecondaryVideoItemListener getOnSecondaryVideoItemListener() {
        return onSecondaryVideoItemListener;
    }

    public void setOnSecondaryVideoItemListener(OnSecondaryVideoItemListener onSecondaryVideoItemListener) {
        this.onSecondaryVideoItemListener = onSecondaryVideoItemListener;
    }


    /**
     * Callbacks raised by the video holder's key handling. The boolean ones return whether the key
     * was consumed, and the holder returns that answer from onKey. The void ones never consume the
     * key.
     */
    public interface OnSecondaryVideoItemListener {


        boolean onSecondaryEdgeLeft();

        boolean onSecondaryEdgeUp();

        boolean onSecondaryEdgeBack(int position);

        void onSecondaryVideoItemMenu(View view, VideoMatchItem vod, int position);

        void onSecondaryVideoItemClick(VideoMatchItem vod, int position);


    }
}
