/*
 * Factory the seize adapter calls to build menu rows; each new LeftMenuItemViewHolder gets the
 * same LeftMenuSeizeAdapter, so every row shares its selectIndex and listener.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.menu.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.ui.main.menu.adapter.LeftMenuSeizeAdapter;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.attacher.ViewHolderOwner;

public class LeftMenuItemViewHolderOwner extends ViewHolderOwner {

    private LeftMenuSeizeAdapter menuSeizeAdapter;

    public LeftMenuItemViewHolderOwner(Context context, LeftMenuSeizeAdapter adapter) {
        super(context);
        this.menuSeizeAdapter = adapter;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        return new LeftMenuItemViewHolder(parent, menuSeizeAdapter);
    }
}
