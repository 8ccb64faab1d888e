package com.dalsaria.ralrerix.videoposter.ui.base.view.adapter;

import com.wangjie.seizerecyclerview.BaseSeizeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-adapter over one list of items; subclasses create the holders (onCreateTypeViewHolder).
 * The notify calls stay with the caller.
 */
public abstract class CommonSeizeAdapter<T> extends BaseSeizeAdapter {

    private List<T> list = new ArrayList<>();

    /**
     * Shows the given list (the adapter keeps this list object); null shows nothing.
     */
    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public List<T> getList() {
        return list;
    }

    public void addList(List<T> more) {
        if (more != null) {
            list.addAll(more);
        }
    }

    /**
     * The item at subSourcePosition, null outside the list.
     */
    public T getItem(int subSourcePosition) {
        if (subSourcePosition < 0 || subSourcePosition >= list.size()) {
            return null;
        }
        return list.get(subSourcePosition);
    }

    /**
     * Removes the item at subSourcePosition; a position outside the list does nothing.
     */
    public void removed(int subSourcePosition) {
        if (subSourcePosition >= 0 && subSourcePosition < list.size()) {
            list.remove(subSourcePosition);
        }
    }

    @Override
    public int getSourceItemCount() {
        return list.size();
    }
}
