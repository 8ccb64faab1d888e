/*
 * Creates sort option holders for a seize recycler section. Each holder gets the same adapter and
 * listener, so every holder updates the one list of items and reports clicks to one place.
 */
package com.dalsaria.ralrerix.videoposter.ui.secondary.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;
import com.wangjie.seizerecyclerview.attacher.ViewHolderOwner;

public class SortItemViewHolderOwner extends ViewHolderOwner {
    /**
     * Can be null; each holder checks it before reporting a click.
     */
    private SortItemViewHolder.OnSortItemViewHolderListener listener;

    private final MultiSeizeAdapter<SettingItem> adapter;

    public SortItemViewHolderOwner(Context context, MultiSeizeAdapter<SettingItem> adapter, SortItemViewHolder.OnSortItemViewHolderListener listener) {
        super(context);
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public SortItemViewHolder createViewHolder(ViewGroup parent) {
        return new SortItemViewHolder(parent, adapter, listener);
    }
}
