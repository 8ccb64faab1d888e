/*
 * Supplies the cells of the search-result list: every view type gets a SearchVideoViewHolder. Each
 * holder is handed this adapter, so it can read items from it and reach the listener stored here.
 * The listener stays null until a setter call, and the shown holder checks for null before using
 * it.
 */
package com.dalsaria.ralrerix.videoposter.ui.search.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.search.holder.SearchVideoViewHolder;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class SearchVideoAdapter extends CommonSeizeAdapter<VideoMatchItem> {

    /**
     * Callbacks that the holder fires from key events. The boolean results become the key
     * handler's return value, so returning true consumes the key.
     */
    public interface OnSearchVideoItemListener {

        void onSearchVideoItemClick(VideoMatchItem videoMatchItem, int position);

        boolean onEdgeLeft();

        boolean onEdgeBack(int position);
    }

    private OnSearchVideoItemListener onSearchVideoItemListener;

    public SearchVideoAdapter() {

    }

    public OnSearchVideoItemListener getOnSearchVideoItemListener() {
        return onSearchVideoItemListener;
    }

    public void setOnSearchVideoItemListener(OnSearchVideoItemListener onSearchVideoItemListener) {
        this.onSearchVideoItemListener = onSearchVideoItemListener;
    }

    @Nullable
    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        return new SearchVideoViewHolder(parent, this);
    }
}
