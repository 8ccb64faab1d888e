/*
 * Holds the state shared by all menu rows: the index of the row last focused and one listener for
 * row clicks, focus and edge key presses. LeftMenuItemViewHolder writes selectIndex on focus and
 * reads it when rebinding to decide whether its indicator stays.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.menu.adapter;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.menu.LeftMenuBean;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonMultiSeizeAdapter;

public class LeftMenuSeizeAdapter extends CommonMultiSeizeAdapter<LeftMenuBean> {
    /**
     * -1 until some row gains focus.
     */
    private int selectIndex = -1;

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Each callback gets the row's source-list position; the holder returns the key callbacks'
     * results from onKey, so true consumes the key.
     */
    public interface OnTabSeizeAdapterListener {
        void onTabClick(int subSourcePosition);

        void onTabItemFocused(int subSourcePosition);

        boolean onTabKeyUp(int subSourcePosition);

        boolean onTabKeyDown(int subSourcePosition);

        boolean onTabKeyRight(int subSourcePosition);
    }

    private OnTabSeizeAdapterListener onTabSeizeAdapterListener;

    public OnTabSeizeAdapterListener getOnTabSeizeAdapterListener() {
        return onTabSeizeAdapterListener;
    }

    public void setOnTabSeizeAdapterListener(OnTabSeizeAdapterListener onTabSeizeAdapterListener) {
        this.onTabSeizeAdapterListener = onTabSeizeAdapterListener;
    }
}
