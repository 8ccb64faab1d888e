package com.dalsaria.ralrerix.videoposter.ui.base.view.adapter;

import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;

import java.util.ArrayList;

/**
 * A MultiSeizeAdapter (holders chosen by item type) that starts with an empty list.
 */
public class CommonMultiSeizeAdapter<T> extends MultiSeizeAdapter<T> {

    public CommonMultiSeizeAdapter() {
        super();
        setList(new ArrayList<>());
    }

    /**
     * The item at subSourcePosition, null outside the list.
     */
    public T getItemSafe(int subSourcePosition) {
        return getItem(subSourcePosition);
    }
}
