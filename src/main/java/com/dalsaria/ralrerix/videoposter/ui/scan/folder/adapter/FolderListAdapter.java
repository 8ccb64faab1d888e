/*
 * A list adapter for FolderBeanVm rows. It creates a FolderViewHolder for every view type and
 * passes this adapter to it. It also holds one OnFolderItemListener for back, check and enter
 * callbacks, which the holder can read through the getter.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.folder.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.holder.FolderViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class FolderListAdapter extends CommonSeizeAdapter<FolderBeanVm> {

    @Override
    @Nullable
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder class.
        return new FolderViewHolder(this, parent);
    }


    public interface OnFolderItemListener {
        void onFolderItemBackClick();

        void onFolderItemCheckClick(FolderBeanVm folderBeanVm);

        void onFolderItemEnterClick(FolderBeanVm folderBeanVm);
    }

    public OnFolderItemListener getOnFolderItemListener() {
        return onFolderItemListener;
    }

    public void setOnFolderItemListener(OnFolderItemListener onFolderItemListener) {
        this.onFolderItemListener = onFolderItemListener;
    }

    /**
     * Stays null until setOnFolderItemListener is called.
     */
    private OnFolderItemListener onFolderItemListener;

    public static final int COMMON = 1;

}
