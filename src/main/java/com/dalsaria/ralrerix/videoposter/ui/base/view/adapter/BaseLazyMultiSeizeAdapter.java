/*
 * Multi-layout adapter that adds nothing to CommonMultiSeizeAdapter; its constructor and
 * attachToRecyclerView only delegate to the superclass.
 */
package com.dalsaria.ralrerix.videoposter.ui.base.view.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * @Description:多布局适配器
 */
public class BaseLazyMultiSeizeAdapter<T> extends CommonMultiSeizeAdapter<T> {


    public BaseLazyMultiSeizeAdapter() {
        super();
    }

    @Override
    public void attachToRecyclerView(RecyclerView parent) {
        super.attachToRecyclerView(parent);
    }
}
