/*
 * Child adapter for one horizontal row of matched videos. It keeps the row's horizontal view so
 * that the row adapter can move its selection. It also holds a back reference to that row adapter
 * and a row index that callers set. OnRecommendItemClickListener carries the row's focus, click,
 * menu, back and left-edge events, with row and column.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.adapter;

import android.view.View;

import com.dalsaria.ralrerix.videoposter.control.view.CHorRecyclerView;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;

public class RecommendSeizeAdapter extends MultiSeizeAdapter<VideoMatchItem> {
    CHorRecyclerView dbHorizontalRecyclerView;
    RecommendRowSeizeAdapter recommendRowSeizeAdapter;
    int rowIndex;

    public RecommendSeizeAdapter(CHorRecyclerView dbHorizontalRecyclerView, RecommendRowSeizeAdapter recommendRowSeizeAdapter) {
        this.dbHorizontalRecyclerView = dbHorizontalRecyclerView;
        this.recommendRowSeizeAdapter = recommendRowSeizeAdapter;
    }

    public RecommendRowSeizeAdapter getRecommendRowSeizeAdapter() {
        return recommendRowSeizeAdapter;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    @Override
    public int getSourceItemCount() {
        return super.getSourceItemCount();
    }

    /**
     * Ignores negative positions and a missing view. The row adapter calls this to reset the
     * selection to column 0.
     */
    public void setHorizontalSelectPosition(int position){
        if (dbHorizontalRecyclerView != null && position >= 0){
            dbHorizontalRecyclerView.setSelectedPosition(position);
        }
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public interface OnRecommendItemClickListener {
        /**
         * 到达左侧边缘时的回调
         */
        void onEdgeLeft();

        void onRecommendItemFocus(VideoMatchItem matchItem, int rowIndex, int column);

        void onRecommendItemClick(VideoMatchItem matchItem, int rowIndex, int column);

        void onRecommendItemMenuClick(View v, VideoMatchItem matchItem, int rowIndex, int column);

        /**
         * Unlike the other callbacks, it gets no row index and returns a boolean to its caller.
         */
        boolean onBack(VideoMatchItem matchItem, int column);
    }

}
