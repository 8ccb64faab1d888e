/*
 * Creates menu row holders for a seize recycler section. Every holder gets the one adapter given
 * at construction, so all rows share its select index and listener.
 */
package com.dalsaria.ralrerix.videoposter.ui.secondary.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.ui.secondary.adapter.SecondaryMenuAdapter;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.attacher.ViewHolderOwner;

public class SecondaryMenuItemViewHolderOwner extends ViewHolderOwner {

    private SecondaryMenuAdapter menuSeizeAdapter;

    public SecondaryMenuItemViewHolderOwner(Context context, SecondaryMenuAdapter menuSeizeAdapter) {
        super(context);
        this.menuSeizeAdapter = menuSeizeAdapter;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        return new SecondaryMenuItemViewHolder(parent, menuSeizeAdapter);
    }
}
