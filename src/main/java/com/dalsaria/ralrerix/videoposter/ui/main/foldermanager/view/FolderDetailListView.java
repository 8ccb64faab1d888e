/*
 * Shows a vertical list of folder entries whose data lives in one FolderDetailListAdapter, wrapped
 * in a CommonRecyclerAdapter. Every constructor runs initData to create and attach that adapter.
 * loadData replaces the list, appendData extends it and removePath drops one entry with targeted
 * notifications. left and right are overridden to jump the selection seven positions at a time and
 * always consume the key.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.control.view.XBlurVerticalRecyclerView;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.adapter.FolderDetailListAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.util.List;

public class FolderDetailListView extends XBlurVerticalRecyclerView {
    private FolderDetailListAdapter folderListAdapter;

    public FolderDetailListView(Context context) {
        super(context);
        initData();
    }

    public FolderDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public FolderDetailListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        // Removing the animator means the notify calls in removePath and loadData update rows
        // without item animations.
        setItemAnimator(null);

        folderListAdapter = new FolderDetailListAdapter();

        // The folder adapter is the only source inside the wrapper. Stable ids are turned on for
        // the combined adapter before it is attached.
        CommonRecyclerAdapter commonRecyclerAdapter = CommonRecyclerAdapter.single(folderListAdapter);
        commonRecyclerAdapter.setViewAttachListener(new CommonRecyclerAdapter.ViewAttachListener() {
            @Override
            public void onViewDetach(BaseViewHolder holder) {
            }
        });
        commonRecyclerAdapter.setHasStableIds(true);
        setAdapter(commonRecyclerAdapter);
    }

    /**
     * 加载数据
     */
    public void loadData(List<FolderBeanVm> folderBeanVmList){
        // The list is replaced wholesale, then every row is rebound.
        folderListAdapter.setList(folderBeanVmList);
        folderListAdapter.notifyDataSetChanged();
    }
    public void requestFocused(int position) {
        setSelectedPosition(position);
    }

    public List<FolderBeanVm> getDiskList() {
        return folderListAdapter.getList();
    }

    public FolderDetailListAdapter getFolderListAdapter(){
        return folderListAdapter;
    }




    /**
     * 移除列表中指定路径的项
     */
    public void removePath(String path) {
        // Reads the list size before searching. An empty list returns without any notification.
        int size = folderListAdapter.getList().size();
        if (size == 0) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < size; i++) {
            // Only the first match is removed. TextUtils.equals also treats two null paths as
            // equal.
            if (TextUtils.equals(folderListAdapter.getItem(i).getModel().getPath(), path)) {
                pos = i;
                break;
            }
        }
        if (pos == -1) {
            return;
        }
        // The data is removed before notifyItemRemoved so the adapter count already matches what
        // the notification reports.
        folderListAdapter.removed(pos);

        folderListAdapter.notifyItemRemoved(pos);

        // Size is now the count after removal. When the last item goes, refreshing starts one
        // earlier. For example, with 5 items, removing index 4 refreshes from 3 with a count of 1.
        if(pos == --size){//移动到最后一个
            pos = --pos>=0?pos:0;
        }
        folderListAdapter.notifyItemRangeChanged(pos,size - pos);
    }

    @Override
    public boolean left() {
        try {
            int selectedPosition = getSelectedPosition();
            // Moves back seven rows, e.g. from 10 to 3. Anything below 7, such as 5, scrolls to
            // the top and selects 0.
            if (selectedPosition >= 7) {
                setSelectedPosition(selectedPosition-7);
            } else {
                scrollToPosition(0);
                setSelectedPosition(0);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean right() {
        try {
            int selectedPosition = getSelectedPosition();
            int size = folderListAdapter.getList().size();
            // With an empty list the key is consumed without moving the selection.
            if (size<=0) {
                return true;
            }
            // With 20 items, 10 moves to 17. From 13 onward, e.g. 15, the selection stops on the
            // last index, 19.
            if (selectedPosition < size-7) {
                setSelectedPosition(selectedPosition+7);
            } else {
                setSelectedPosition(size-1);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        return true;
    }

    public void appendData(List<FolderBeanVm> list) {
        // Adds the new entries to the existing list and then rebinds every row, not only the added
        // ones.
        folderListAdapter.addList(list);
        folderListAdapter.notifyDataSetChanged();
    }
}
