/*
 * Vertical list showing the left menu. It builds its own LeftMenuSeizeAdapter with a single row
 * type and offers lookups by position and by menu type. setMenuData replaces the rows;
 * setSelectItem and setSelectedPositionAccordingToId move the grid's selection and rebind the
 * rows. Callers reach the row listener through getMenuSeizeAdapter.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.menu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.menu.LeftMenuBean;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.adapter.LeftMenuSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.holder.LeftMenuItemViewHolderOwner;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.dalsaria.xfunc.utils.collection.CollectionUtil;

import java.util.List;

public class MenuRecyclerViews extends DBVerticalRecyclerView {
    private LeftMenuSeizeAdapter menuSeizeAdapter;
    private final int defaultSelectedPosition = -1;
    /**
     * Last position accepted by setSelectItem, checked beside the grid's own selection to skip
     * repeat calls.
     */
    private int selectedPosition = defaultSelectedPosition;

    public MenuRecyclerViews(Context context) {
        super(context);
        initView();
    }

    public MenuRecyclerViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MenuRecyclerViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // No item animator, so a full rebind swaps row states at once.
        setItemAnimator(null);
        // After a layout the focus goes to the selected row (the grid's pending selection), not to
        // the first row as RecyclerView's own focus recovery would have it.
        setPreserveFocusAfterLayout(false);
        menuSeizeAdapter = new LeftMenuSeizeAdapter();
        menuSeizeAdapter.attachToRecyclerView(this);
        // Every bean maps to one view type, and the same constant registers the owner below; the
        // two values must match for rows to be built.
        menuSeizeAdapter.setGetItemType(bean -> -214340);
        menuSeizeAdapter.addSupportViewHolder(-214340, new LeftMenuItemViewHolderOwner(getContext(), menuSeizeAdapter));
        // The seize adapter is wrapped in the RecyclerView adapter, so getAdapter().getItemCount()
        // counts the menu rows.
        setAdapter(CommonRecyclerAdapter.single(menuSeizeAdapter));
    }

    public void setMenuData(List<LeftMenuBean> leftMenuData) {
        menuSeizeAdapter.setList(leftMenuData);
        // Full refresh, since the new list may differ in size and order.
        menuSeizeAdapter.notifyDataSetChanged();
    }

    public LeftMenuBean getCurrentData() {
        return CollectionUtil.getSafe(menuSeizeAdapter.getList(), getSelectedPosition(), null);
    }

    public LeftMenuSeizeAdapter getMenuSeizeAdapter() {
        return menuSeizeAdapter;
    }


    public int getMenuId() {
        // A negative selection, such as -1 before any row is chosen, reads the first row instead.
        int position = getSelectedPosition() < 0 ? 0 : getSelectedPosition();
        return getMenuType(position);
    }

    public int getMenuType(int position) {
        return menuSeizeAdapter.getItemSafe(position).getType();
    }

    public String getMenuName(int position) {
        return menuSeizeAdapter.getItemSafe(position).getTitle();
    }

    /**
     * Selects the first row whose bean type equals selectId; when none matches, the selection is
     * unchanged.
     */
    public void setSelectedPositionAccordingToId(int selectId) {
        for (int i = 0; i < menuSeizeAdapter.getList().size(); i++) {
            if (menuSeizeAdapter.getList().get(i).getType() == selectId) {
                setSelectItem(i);
                return;
            }
        }
    }

    public void setSelectItem(int position) {
        // Ignores positions out of range and a position that is already both the stored and the
        // grid's selection; with 5 rows, 5 or -1 return at once.
        if (getAdapter().getItemCount() <= position || position < 0 || (position == selectedPosition && position == getSelectedPosition())) {
            return;
        }
        selectedPosition = position;
        setSelectedPosition(position);
        // Rebinds every row so each holder refreshes its selected state and icon.
        menuSeizeAdapter.notifyDataSetChanged();

    }
}
