/*
 * Adapter for a list of DiskBeanVm items on top of CommonSeizeAdapter. It holds one listener for
 * check and enter clicks on a disk item, and makes every row, whatever its view type, as a
 * DiskViewHolder.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.holder.DiskViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class DiskBlockAdapter extends CommonSeizeAdapter<DiskBeanVm> {
    private onDiskBlockItemListener onDiskBlockItemListener;



    public static final int  COMMON = 1;


    public DiskBlockAdapter.onDiskBlockItemListener getOnDiskBlockItemListener() {
        return onDiskBlockItemListener;
    }

    public void setOnDiskBlockItemListener(DiskBlockAdapter.onDiskBlockItemListener onDiskBlockItemListener) {
        this.onDiskBlockItemListener = onDiskBlockItemListener;
    }



    @Nullable
    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        // The holder receives the adapter itself, through which the item listener can be reached
        // with getOnDiskBlockItemListener.
        return new DiskViewHolder(this, parent);
    }


    /**
     * Two click callbacks per disk item, one for the check action and one for the enter action,
     * each given the item's view model.
     */
    public interface onDiskBlockItemListener{

        void  onDiskItemCheckClick(DiskBeanVm diskBeanVm);
        void  onDiskItemEnterClick(DiskBeanVm diskBeanVm);

    }


}
