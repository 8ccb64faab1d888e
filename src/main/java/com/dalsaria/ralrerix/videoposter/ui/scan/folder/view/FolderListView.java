/*
 * Vertical list of folder scan rows backed by one FolderListAdapter. Each constructor runs
 * initData, which turns off item animations and wraps that adapter as the single source of a
 * CommonRecyclerAdapter with stable ids. loadData replaces the rows and appendData adds to them,
 * and both follow with a full refresh. removePath drops one row by path and notifies only the
 * affected range. setItemOffset is a separate call that fixes where the selected row sits.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.folder.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.palaemon.leanback.BaseGridView;
import com.dalsaria.ralrerix.videoposter.control.view.XBlurVerticalRecyclerView;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.adapter.FolderListAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;

import java.util.List;

public class FolderListView extends XBlurVerticalRecyclerView {
    private FolderListAdapter folderListAdapter;

    public FolderListView(Context context) {
        super(context);
        initData();
    }

    public FolderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public FolderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        setItemAnimator(null);
        folderListAdapter = new FolderListAdapter();
        CommonRecyclerAdapter recyclerAdapter = CommonRecyclerAdapter.single(folderListAdapter);
        recyclerAdapter.setHasStableIds(true);
        setAdapter(recyclerAdapter);
    }

    public void setItemOffset() {
        setItemAlignmentOffset(0);
        setItemAlignmentOffsetPercent(BaseGridView.ITEM_ALIGN_OFFSET_PERCENT_DISABLED);
        setItemAlignmentOffsetWithPadding(true);
        // The window offset is an absolute scaled value, not a percentage, so both percent
        // settings are disabled.
        setWindowAlignmentOffset(GonScreenAdapter.getInstance().scaleY(309));
        setWindowAlignmentOffsetPercent(BaseGridView.WINDOW_ALIGN_OFFSET_PERCENT_DISABLED);
        setWindowAlignment(BaseGridView.WINDOW_ALIGN_NO_EDGE);
    }

    public void loadData(List<FolderBeanVm> list) {
        folderListAdapter.setList(list);
        folderListAdapter.notifyDataSetChanged();
    }

    public void requestFocused(int position) {
        setSelectedPosition(position);
    }

    public List<FolderBeanVm> getDiskList() {
        return folderListAdapter.getList();
    }

    public FolderListAdapter getFolderListAdapter() {
        return folderListAdapter;
    }

    public void removePath(String path) {
        int deleteIndex = -1;
        // The size is read before removal, so the arithmetic below uses the old count.
        int listSize = folderListAdapter.getList().size();
        if (listSize == 0) {
            return;
        }

        // Only the first row with a matching path is removed, and a path that is not present
        // leaves the list unchanged.
        for (int i = 0; i < listSize; i++) {
            if (TextUtils.equals(folderListAdapter.getItem(i).getModel().getPath(), path)) {
                deleteIndex = i;
                break;
            }
        }
        if (deleteIndex == -1) {
            return;
        }
        folderListAdapter.removed(deleteIndex);

        folderListAdapter.notifyItemRemoved(deleteIndex);
        // When the last row goes, the changed range starts one row earlier so the new last row
        // rebinds. With listSize 5 and deleteIndex 4, it starts at 3 with count 1.
        if (deleteIndex == listSize - 1) {
            deleteIndex = deleteIndex - 1 < 0 ? 0 : deleteIndex - 1;
        }
        // Rows after the deleted one have moved up and need rebinding because each holder caches
        // its position. For example, listSize 5 and deleteIndex 1 give start 1 and count 3, and
        // deleting the only row gives start 0 and count 0.
        folderListAdapter.notifyItemRangeChanged(deleteIndex, listSize - 1 - deleteIndex);
    }

    public void appendData(List<FolderBeanVm> list) {
        folderListAdapter.addList(list);
        folderListAdapter.notifyDataSetChanged();
    }
}
