/*
 * Creates RecommendMoreViewHolder instances for a RecommendSeizeAdapter. It keeps the adapter and
 * listener given at construction and passes both to every holder it creates, so all of them report
 * to the same row adapter and listener.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.ui.main.videos.adapter.RecommendSeizeAdapter;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.attacher.ViewHolderOwner;

public class RecommendMoreViewHolderOwner extends ViewHolderOwner {

  private RecommendSeizeAdapter recommendSeizeAdapter;
  private RecommendSeizeAdapter.OnRecommendItemClickListener onRecommendItemClickListener;

  public RecommendMoreViewHolderOwner(Context context, RecommendSeizeAdapter recommendSeizeAdapter, RecommendSeizeAdapter.OnRecommendItemClickListener onRecommendItemClickListener) {
    super(context);
    this.recommendSeizeAdapter = recommendSeizeAdapter;
    this.onRecommendItemClickListener = onRecommendItemClickListener;
  }

  @Override
  public BaseViewHolder createViewHolder(ViewGroup parent) {
    return new RecommendMoreViewHolder(parent, recommendSeizeAdapter, onRecommendItemClickListener);
  }
}
