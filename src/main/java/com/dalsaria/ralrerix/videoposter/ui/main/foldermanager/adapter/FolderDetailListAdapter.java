/*
 * Recycler adapter for FolderBeanVm rows that uses a single holder type for every view type. The
 * holder receives the adapter, and the folder listener is stored here and exposed through a
 * getter.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.holder.FolderItemViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class FolderDetailListAdapter extends CommonSeizeAdapter<FolderBeanVm> {

    private OnFolderItemListener onFolderItemListener;

    public OnFolderItemListener getOnFolderItemListener() {
        return onFolderItemListener;
    }

    public void setOnFolderItemListener(OnFolderItemListener onFolderItemListener) {
        this.onFolderItemListener = onFolderItemListener;
    }

    @Nullable
    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is a FolderItemViewHolder built with this adapter.
        return new FolderItemViewHolder(this, parent);
    }

    /**
     * Callbacks for opening a folder row with its data, and for going back up a level, which
     * carries no item.
     */
    public interface OnFolderItemListener {
        void onFolderItemEnterClick(FolderBeanVm itemData);
        void onFolderItemBackClick();
    }
}
