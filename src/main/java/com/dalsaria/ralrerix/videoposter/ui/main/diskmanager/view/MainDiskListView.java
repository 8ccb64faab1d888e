/*
 * Horizontal list of disk entries, each DiskBeanVm drawn by MainDiskBlockAdapter, which is wrapped
 * in a single CommonRecyclerAdapter with stable ids. Every constructor runs initData, so the
 * adapter exists before loadData, appendData, removePath or getDiskList are called. loadData
 * replaces the list and appendData adds to it, and both redraw every row. removePath drops one
 * entry by its path and refreshes only the rows it affects.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.adapter.MainDiskBlockAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;

import java.util.List;

public class MainDiskListView extends DBHorizontalRecyclerView {

    private MainDiskBlockAdapter mainDiskBlockAdapter;

    public MainDiskListView(Context context) {
        super(context);
        initData();
    }

    public MainDiskListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public MainDiskListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }


    private void initData() {
        // With item animations off, removals and range updates redraw rows in place instead of
        // animating them.
        setItemAnimator(null);
        mainDiskBlockAdapter = new MainDiskBlockAdapter();
        CommonRecyclerAdapter commonRecyclerAdapter = CommonRecyclerAdapter.single(mainDiskBlockAdapter);
        commonRecyclerAdapter.setHasStableIds(true);
        setAdapter(commonRecyclerAdapter);
    }


    public void loadData(List<DiskBeanVm> diskBeanVmList) {
        mainDiskBlockAdapter.setList(diskBeanVmList);
        mainDiskBlockAdapter.notifyDataSetChanged();
    }

    public List<DiskBeanVm> getDiskList() {
        return mainDiskBlockAdapter.getList();
    }

    public MainDiskBlockAdapter getMainDiskBlockAdapter() {
        return mainDiskBlockAdapter;
    }

    /**
     * Removes the first entry whose FileManagerDiskInfo path equals removePath; TextUtils.equals
     * treats two nulls as equal. An empty list or a path with no match leaves the list unchanged.
     */
    public void removePath(String removePath) {
        int size = mainDiskBlockAdapter.getList().size();
        if (size == 0) {
            return;
        }
        int removeIndex = -1;
        for (int i = 0; i < size; i++) {
            String innerPath = ((FileManagerDiskInfo) mainDiskBlockAdapter.getItem(i).getModel()).path;
            if (TextUtils.equals(innerPath, removePath)) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex == -1) {
            return;
        }
        mainDiskBlockAdapter.removed(removeIndex);

        mainDiskBlockAdapter.notifyItemRemoved(removeIndex);
        // size now counts the remaining items
        size--;
        // Removing index 4 of 5 items leaves size 4, which equals the index, so the refresh starts
        // one row earlier at max(3,0)=3 with count 1. Removing index 1 refreshes rows 1 to 3,
        // count 3. Removing the only item gives start 0 and count 0.
        if (removeIndex == size) {
            mainDiskBlockAdapter.notifyItemRangeChanged(Math.max(removeIndex - 1, 0), size - Math.max(removeIndex - 1, 0));
        } else {
            mainDiskBlockAdapter.notifyItemRangeChanged(removeIndex, size - removeIndex);
        }
    }

    public void appendData(List<DiskBeanVm> netDiskDiskBeanVmList) {
        mainDiskBlockAdapter.addList(netDiskDiskBeanVmList);
        mainDiskBlockAdapter.notifyDataSetChanged();
    }
}
