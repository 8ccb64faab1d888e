/*
 * Supplies the disk tiles for the horizontal disk list. Every item, whatever its view type, gets a
 * MainDiskViewHolder, which reads items back through this adapter and reports clicks, menu
 * presses, back and left-edge moves through the single listener stored here.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.localfile.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.localfile.holder.MainDiskViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class MainDiskBlockAdapter extends CommonSeizeAdapter<DiskBeanVm>{
    /**
     * Only one listener is held; setting another replaces it, and while it is null the holders
     * drop their events.
     */
    private onDiskBlockItemListener onDiskBlockItemListener;
    public onDiskBlockItemListener getOnDiskBlockItemListener() {
        return onDiskBlockItemListener;
    }

    public void setOnDiskBlockItemListener(MainDiskBlockAdapter.onDiskBlockItemListener onDiskBlockItemListener) {
        this.onDiskBlockItemListener = onDiskBlockItemListener;
    }

    @Nullable
    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        return new MainDiskViewHolder(this,parent);
    }

    /**
     * onEdgeLeft comes only from the first tile; onDiskItemMenuClick receives the whole tile view
     * as well as its item.
     */
    public interface onDiskBlockItemListener{
        void onDiskItemMenuClick(View view, DiskBeanVm form);
        void onDiskItemEnterClick(DiskBeanVm form);
        void onEdgeBack();
        void onEdgeLeft();
    }

}
