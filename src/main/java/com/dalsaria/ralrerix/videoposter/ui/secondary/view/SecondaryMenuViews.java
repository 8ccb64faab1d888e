/*
 * A vertical list of string menu entries that keeps track of one selected row. Every constructor
 * calls initView, which sets up a single SecondaryMenuAdapter with one view type and wraps it as
 * this view's adapter. setMenuData replaces the rows, setSelectItem moves the selection, and
 * getSelectData reads the string at the selected position.
 */
package com.dalsaria.ralrerix.videoposter.ui.secondary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.secondary.adapter.SecondaryMenuAdapter;
import com.dalsaria.ralrerix.videoposter.ui.secondary.holder.SecondaryMenuItemViewHolderOwner;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.dalsaria.xfunc.utils.collection.CollectionUtil;

import java.util.List;

public class SecondaryMenuViews extends DBVerticalRecyclerView {

    /**
     * -1 means no row has been chosen yet, so any valid position passed to setSelectItem counts as
     * a change.
     */
    private final int defaultSelectedPosition = -1;

    private SecondaryMenuAdapter secondaryMenuAdapter;
    private int selectedPosition = defaultSelectedPosition;

    public SecondaryMenuViews(Context context) {
        super(context);
        initView();
    }

    public SecondaryMenuViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SecondaryMenuViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With no item animator, the full refresh after a selection change redraws rows at once,
        // without the default change animation.
        setItemAnimator(null);
        secondaryMenuAdapter = new SecondaryMenuAdapter();
        secondaryMenuAdapter.attachToRecyclerView(this);
        // every item uses the same view type
        secondaryMenuAdapter.setGetItemType((position) -> -214340);
        // The holder owner is registered under the same key that the type lambda returns, so the
        // two numbers must stay equal.
        secondaryMenuAdapter.addSupportViewHolder(-214340, new SecondaryMenuItemViewHolderOwner(getContext(), secondaryMenuAdapter));
        setAdapter(CommonRecyclerAdapter.single(secondaryMenuAdapter));
    }

    public void setMenuData(List<String> list) {
        secondaryMenuAdapter.setList(list);
        secondaryMenuAdapter.notifyDataSetChanged();
    }

    public String getSelectData() {
        return CollectionUtil.getSafe(secondaryMenuAdapter.getList(), getSelectedPosition(), null);
    }

    public SecondaryMenuAdapter getSecondaryMenuSeizeAdapter() {
        return secondaryMenuAdapter;
    }

    public void setSelectItem(int position) {
        // The size comes from the wrapping adapter, not from secondaryMenuAdapter. With 5 rows,
        // positions 0 to 4 pass and 5 or -1 are ignored. Passing the current position again is
        // also ignored, which skips a needless refresh.
        int size = getAdapter().getItemCount();
        if (size > position && position >= 0 && position != selectedPosition) {
            selectedPosition = position;
            setSelectedPosition(position);
            // Every row is rebound so that both the old and the new selected rows redraw.
            secondaryMenuAdapter.notifyDataSetChanged();
        }
    }

    public int getCurrentSelectPosition() {
        return getSelectedPosition();
    }

}
