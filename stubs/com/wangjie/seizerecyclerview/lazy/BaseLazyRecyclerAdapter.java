// Stand-in for the unserved open-source library com.wangjie:seizerecyclerview. A RecyclerView adapter
// of sub-adapters that runs its BaseLazyViewHolders' lazy binds when the list is idle.
package com.wangjie.seizerecyclerview.lazy;

import android.support.v7.widget.RecyclerView;

import com.wangjie.seizerecyclerview.BaseSeizeAdapter;
import com.wangjie.seizerecyclerview.BaseSeizeRecyclerAdapter;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class BaseLazyRecyclerAdapter extends BaseSeizeRecyclerAdapter {
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                for (int i = 0; i < rv.getChildCount(); i++) {
                    RecyclerView.ViewHolder holder = rv.getChildViewHolder(rv.getChildAt(i));
                    if (holder instanceof BaseLazyViewHolder) {
                        ((BaseLazyViewHolder) holder).lazyBind();
                    }
                }
            }
        }
    };

    public static BaseLazyRecyclerAdapter single(BaseSeizeAdapter seizeAdapter) {
        BaseLazyRecyclerAdapter adapter = new BaseLazyRecyclerAdapter();
        adapter.setSeizeAdapters(seizeAdapter);
        return adapter;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView = null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof BaseLazyViewHolder
                && (recyclerView == null || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)) {
            ((BaseLazyViewHolder) holder).lazyBind();
        }
    }
}
