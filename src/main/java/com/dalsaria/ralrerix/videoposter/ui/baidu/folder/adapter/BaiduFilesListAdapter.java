/*
 * Supplies file rows to the seize-style list. Every row gets a BaiduFileItemViewHolder that reads
 * its items and the listener from this adapter. The listener receives enter-folder and go-back
 * requests from those holders. It may be null, and the holders then skip the calls.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.folder.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.VM.BaiduFileInfoVm;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.holder.BaiduFileItemViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class BaiduFilesListAdapter extends CommonSeizeAdapter<BaiduFileInfoVm> {

    private OnBaiduFileItemListener onBaiduFileItemListener;

    public OnBaiduFileItemListener getOnBaiduFileItemListener() {
        return onBaiduFileItemListener;
    }

    public void setOnBaiduFileItemListener(OnBaiduFileItemListener onBaiduFileItemListener) {
        this.onBaiduFileItemListener = onBaiduFileItemListener;
    }

    @Nullable
    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every row uses the same holder type.
        return new BaiduFileItemViewHolder(this, parent);
    }

    public interface OnBaiduFileItemListener {

        /**
         * 进入文件夹
         *
         * @param baiduFileInfoVm
         */
        void onBaiduFileEnterClick(BaiduFileInfoVm baiduFileInfoVm);

        /**
         * 返回上一个文件夹
         */
        void onBaiduFileBackClick();
    }
}
