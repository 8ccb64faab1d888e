/*
 * Holds the secondary menu's titles, the index of the selected row and one optional listener. Menu
 * row holders write the index when a row gains focus and read it when deciding whether to show the
 * indicator. They report focus, right, top-row up and click events to the listener.
 */
package com.dalsaria.ralrerix.videoposter.ui.secondary.adapter;

import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonMultiSeizeAdapter;

public class SecondaryMenuAdapter  extends CommonMultiSeizeAdapter<String> {
    /**
     * Starts at -1, so no row matches until a row gains focus and stores its position here.
     */
    private int selectIndex = -1;

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    private OnMenuSeizeAdapterListener onMenuSeizeAdapterListener;

    public OnMenuSeizeAdapterListener getOnMenuSeizeAdapterListener() {
        return onMenuSeizeAdapterListener;
    }

    public void setOnMenuSeizeAdapterListener(OnMenuSeizeAdapterListener onMenuSeizeAdapterListener) {
        this.onMenuSeizeAdapterListener = onMenuSeizeAdapterListener;
    }

    public interface OnMenuSeizeAdapterListener {
        void onMenuItemFocused(String title);

        boolean onMenuKeyUp(int position);

        boolean onMenuKeyRight(int position);

        void onMenuItemClick(int position);
    }
}
