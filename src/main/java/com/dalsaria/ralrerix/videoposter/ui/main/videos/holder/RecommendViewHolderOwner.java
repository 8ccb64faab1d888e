/*
 * Factory the seize recycler view uses to build recommendation cards. Each createViewHolder call
 * creates a new RecommendViewHolder that shares the adapter and click listener given to this
 * owner's constructor. Every card in a row therefore reads the same list and reports to the same
 * listener.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.ui.main.videos.adapter.RecommendSeizeAdapter;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.attacher.ViewHolderOwner;

public class RecommendViewHolderOwner extends ViewHolderOwner {
    private RecommendSeizeAdapter recommendSeizeAdapter;
    private RecommendSeizeAdapter.OnRecommendItemClickListener onRecommendItemClickListener;

    public RecommendViewHolderOwner(Context context, RecommendSeizeAdapter recommendSeizeAdapter,
                                    RecommendSeizeAdapter.OnRecommendItemClickListener onRecommendItemClickListener){
        super(context);
        this.recommendSeizeAdapter = recommendSeizeAdapter;
        this.onRecommendItemClickListener = onRecommendItemClickListener;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup viewGroup) {
        return new RecommendViewHolder(viewGroup, recommendSeizeAdapter, onRecommendItemClickListener);
    }
}
