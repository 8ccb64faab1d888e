/*
 * Supplies new SettingItemViewHolder instances to the seize adapter, handing each one the same
 * adapter and click listener this owner was built with.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.setting.adapter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;
import com.wangjie.seizerecyclerview.attacher.ViewHolderOwner;

public class SettingItemViewHolderOwner extends ViewHolderOwner {
    private SettingItemViewHolder.OnSettingItemViewHolderListener listener;
    private final MultiSeizeAdapter<SettingItem> adapter;

    public SettingItemViewHolderOwner(Context context,
                                      MultiSeizeAdapter<SettingItem> adapter,
                                      SettingItemViewHolder.OnSettingItemViewHolderListener listener) {
        super(context);
        this.listener = listener;
        this.adapter = adapter;
    }

    /**
     * Called when a new row view is needed; each holder inflates its own layout into parent and
     * reads its items from the shared adapter by position.
     */
    @Override
    public SettingItemViewHolder createViewHolder(ViewGroup parent) {
        return new SettingItemViewHolder(parent, adapter,listener);
    }
}
