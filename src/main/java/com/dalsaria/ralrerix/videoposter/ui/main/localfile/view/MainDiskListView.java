/*
 * Horizontal list of disk tiles backed by one MainDiskBlockAdapter wrapped in a
 * CommonRecyclerAdapter. Every constructor runs initData, which turns off item animations and sets
 * stable ids before installing the adapter. Callers replace or append items with a full refresh,
 * or remove one disk by path with targeted notifications.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.localfile.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.localfile.adapter.MainDiskBlockAdapter;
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
        setItemAnimator(null);
        mainDiskBlockAdapter = new MainDiskBlockAdapter();
        CommonRecyclerAdapter commonAdapter = CommonRecyclerAdapter.single(mainDiskBlockAdapter);
        // Set before setAdapter, since RecyclerView rejects changing stable ids once the adapter
        // has observers.
        commonAdapter.setHasStableIds(true);
        setAdapter(commonAdapter);
    }

    public void loadData(List<DiskBeanVm> list) {
        mainDiskBlockAdapter.setList(list);
        mainDiskBlockAdapter.notifyDataSetChanged();
    }

    public List<DiskBeanVm> getDiskList(){
        return mainDiskBlockAdapter.getList();
    }

    public MainDiskBlockAdapter getMainDiskBlockAdapter() {
        return mainDiskBlockAdapter;
    }

    public void removePath(String path) {
        // Size before removal; the range arithmetic below depends on the old count.
        int itemCount = mainDiskBlockAdapter.getList().size();
        if (itemCount == 0) {
            return;
        }
        int targetPosition = -1;
        for (int i = 0; i < itemCount; i++) {
            // Matches the first item whose model path equals path, with two nulls counting as
            // equal; later duplicates stay.
            if (TextUtils.equals(((FileManagerDiskInfo) mainDiskBlockAdapter.getItem(i).getModel()).path, path)) {
                targetPosition = i;
                break;
            }
        }
        if (targetPosition == -1) {
            return;
        }
        mainDiskBlockAdapter.removed(targetPosition);
        mainDiskBlockAdapter.notifyItemRemoved(targetPosition);
        //1、如果删除的是最后一个。2、如果删除的不是最后一个。

        if (targetPosition == itemCount - 1) {
            mainDiskBlockAdapter.notifyItemRangeChanged(Math.max(targetPosition-1,0), itemCount - 1 - Math.max(targetPosition-1,0));
        } else {
            mainDiskBlockAdapter.notifyItemRangeChanged(targetPosition,itemCount - 1 - targetPosition);
        }
    }

    public void appendData(List<DiskBeanVm> data){
        mainDiskBlockAdapter.addList(data);
        mainDiskBlockAdapter.notifyDataSetChanged();
    }
}
