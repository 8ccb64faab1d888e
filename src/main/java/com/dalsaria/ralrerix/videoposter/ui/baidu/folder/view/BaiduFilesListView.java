/*
 * A vertical list view that shows the file rows of a folder. Each constructor runs initData, which
 * builds the inner BaiduFilesListAdapter and attaches it through a CommonRecyclerAdapter wrapper.
 * Later calls change data through the inner adapter and then notify it. loadData replaces the
 * list, appendData extends it, and removePath deletes the first row matching a path and refreshes
 * the rows after it.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.folder.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.control.view.XBlurVerticalRecyclerView;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.VM.BaiduFileInfoVm;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.adapter.BaiduFilesListAdapter;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;

import java.util.List;

public class BaiduFilesListView extends XBlurVerticalRecyclerView {
    private BaiduFilesListAdapter baiduFilesListAdapter;

    public BaiduFilesListView(Context context) {
        super(context);
        initData();
    }

    public BaiduFilesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public BaiduFilesListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        // With no item animator, removals and full refreshes show at once without animation.
        setItemAnimator(null);
        baiduFilesListAdapter = new BaiduFilesListAdapter();
        CommonRecyclerAdapter adapter = CommonRecyclerAdapter.single(baiduFilesListAdapter);
        // Stable ids are enabled on the wrapper, which is the adapter actually attached to the
        // view.
        adapter.setHasStableIds(true);
        setAdapter(adapter);
    }


    /**
     * 加载初始化数据
     *
     * @param baiduFileInfoVms
     */
    public void loadData(List<BaiduFileInfoVm> baiduFileInfoVms) {
        baiduFilesListAdapter.setList(baiduFileInfoVms);
        baiduFilesListAdapter.notifyDataSetChanged();
    }

    /**
     * 设置默认的焦点
     *
     * @param focusedPosition
     */
    public void requestFocused(int focusedPosition) {
        setSelectedPosition(focusedPosition);
    }

    /**
     * 获取文件列表
     *
     * @return
     */
    public List<BaiduFileInfoVm> getDiskList() {
        return baiduFilesListAdapter.getList();
    }

    /**
     * 获取Adapter
     *
     * @return
     */
    public BaiduFilesListAdapter getBaiduFilesListAdapter() {
        return baiduFilesListAdapter;
    }


    /**
     * 移除数据
     *
     * @param path
     */
    public void removePath(String path) {
        // An empty list returns before any search.
        int size = baiduFilesListAdapter.getList().size();
        if (size == 0) {
            return;
        }

        int index = -1;
        // Scans for the first row whose model path equals path; TextUtils.equals treats two nulls
        // as equal.
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(baiduFilesListAdapter.getItem(i).getModel().getPath(), path)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }
        // The data is removed before the notification so the adapter count matches what the view
        // is told.
        baiduFilesListAdapter.removed(index);
        baiduFilesListAdapter.notifyItemRemoved(index);

        // size now counts the remaining rows.
        size--;
        // When the last row was removed, the range starts one row earlier, clamped to 0. For
        // example, 3 items with index 2 removed gives start 1, count 1.
        if (index == size) {
            index--;
            index = index < 0 ? 0 : index;
            baiduFilesListAdapter.notifyItemRangeChanged(index, size - index);
        } else {
            // Otherwise rows from the removed index to the end rebind; for example, 5 items with
            // index 1 removed gives start 1, count 3.
            baiduFilesListAdapter.notifyItemRangeChanged(index, size - index);
        }
    }

    /**
     * 追加数据
     *
     * @param baiduFileInfoVms
     */
    public void appendData(List<BaiduFileInfoVm> baiduFileInfoVms) {
        // addList extends the current list rather than replacing it, and then the whole list is
        // refreshed.
        baiduFilesListAdapter.addList(baiduFileInfoVms);
        baiduFilesListAdapter.notifyDataSetChanged();
    }

}
