/*
 * Adapter for a row of disk entries that creates one MainDiskViewHolder per item and holds the
 * single listener those holders call. Each holder keeps a reference to this adapter and reads the
 * listener through its getter when an event happens, so the listener can be set or replaced after
 * holders already exist.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.holder.MainDiskViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class MainDiskBlockAdapter extends CommonSeizeAdapter<DiskBeanVm> {


    /**
     * Null until set; holders check for null before each call, so events are dropped silently
     * without it.
     */
    private onDiskBlockItemListener onDiskBlockItemListener;

    public onDiskBlockItemListener getOnDiskBlockItemListener() {
        return onDiskBlockItemListener;
    }

    public void setOnDiskBlockItemListener(onDiskBlockItemListener onDiskBlockItemListener) {
        this.onDiskBlockItemListener = onDiskBlockItemListener;
    }

    @Nullable
    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        return new MainDiskViewHolder(this, parent);
    }


    public interface onDiskBlockItemListener {
        void onDiskItemEnterClick(DiskBeanVm diskBeanVm);

        void onDiskItemMenuClick(View view, DiskBeanVm diskBeanVm);

        void onEdgeLeft();

        void onEdgeBack();
    }
}
