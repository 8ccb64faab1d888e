package com.dalsaria.ralrerix.videoposter.ui.base.view.adapter;

import com.wangjie.seizerecyclerview.BaseSeizeAdapter;
import com.wangjie.seizerecyclerview.BaseSeizeRecyclerAdapter;
import com.wangjie.seizerecyclerview.BaseViewHolder;

/**
 * The RecyclerView adapter of the app's lists: shows its sub-adapters one after another and tells
 * an optional listener when a holder's view leaves the window.
 */
public class CommonRecyclerAdapter extends BaseSeizeRecyclerAdapter {

    public interface ViewAttachListener {
        void onViewDetach(BaseViewHolder holder);
    }

    private ViewAttachListener viewAttachListener;

    /**
     * An adapter that shows just the given sub-adapter.
     */
    public static CommonRecyclerAdapter single(BaseSeizeAdapter seizeAdapter) {
        CommonRecyclerAdapter adapter = new CommonRecyclerAdapter();
        adapter.setSeizeAdapters(seizeAdapter);
        return adapter;
    }

    public void setViewAttachListener(ViewAttachListener viewAttachListener) {
        this.viewAttachListener = viewAttachListener;
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (viewAttachListener != null) {
            viewAttachListener.onViewDetach(holder);
        }
    }
}
