/*
 * Extends a vertical RecyclerView to show DiskBeanVm items through a DiskBlockAdapter wrapped in a
 * CommonRecyclerAdapter. Every constructor calls initData, so the adapter field is set before any
 * other method can run. loadData replaces the list and appendData adds to it, and both then
 * refresh every item. removePath deletes the first item whose model path matches and refreshes
 * only the range that shifted.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.adapter.DiskBlockAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;

import java.util.List;

public class DiskBlockListView extends DBVerticalRecyclerView {

    private DiskBlockAdapter diskBlockAdapter;

    public DiskBlockListView(Context context) {
        super(context);
        initData();
    }

    public DiskBlockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public DiskBlockListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    private void initData() {
        setItemAnimator(null);
        diskBlockAdapter = new DiskBlockAdapter();
        CommonRecyclerAdapter commonRecyclerAdapter = CommonRecyclerAdapter.single(diskBlockAdapter);
        // Stable ids let the RecyclerView keep items matched across notifyDataSetChanged. The flag
        // has to be set before setAdapter, because RecyclerView rejects the change once observers
        // are registered.
        commonRecyclerAdapter.setHasStableIds(true);
        setAdapter(commonRecyclerAdapter);
    }

    public void loadData(List<DiskBeanVm> diskList) {
        diskBlockAdapter.setList(diskList);
        diskBlockAdapter.notifyDataSetChanged();
    }

    public List<DiskBeanVm> getDiskList() {
        return diskBlockAdapter.getList();
    }

    public DiskBlockAdapter getDiskBlockAdapter() {
        return diskBlockAdapter;
    }

    public void removePath(String path) {
        int position = -1;
        int childCount = diskBlockAdapter.getList().size();
        if (childCount == 0) {
            return;
        }
        // The search stops at the first match, so of two items with the same path only the first
        // is removed. TextUtils.equals treats two nulls as equal, so a null path matches an item
        // whose path is null.
        for (int i = 0; i < childCount; i++
                ) {

            if (TextUtils.equals(diskBlockAdapter.getItem(i).getModel().path, path)) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        diskBlockAdapter.removed(position);
        //移除之后所有的需要更新
        diskBlockAdapter.notifyItemRemoved(position);
        // Refreshes items from the removal point on. For example, with 5 items and the last (4)
        // removed, the range starts at 3 with count 1. Removing item 1 of 5 gives start 1, count
        // 3.
        if (position == childCount - 1) {
            position = position > 0 ? position - 1 : 0;
        }
        diskBlockAdapter.notifyItemRangeChanged(position, --childCount - position);
    }

    public void appendData(List<DiskBeanVm> diskList) {
        diskBlockAdapter.addList(diskList);
        diskBlockAdapter.notifyDataSetChanged();
    }
}
