/*
 * Creates SettingFeedViewHolder instances for the seize adapter, handing each one the feed adapter
 * and listener given at construction, so every row reads from the same data and reports to the
 * same listener.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.setting.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingFeed;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;
import com.wangjie.seizerecyclerview.attacher.ViewHolderOwner;

public class SettingFeedViewHolderOwner extends ViewHolderOwner {
    private final MultiSeizeAdapter<SettingFeed> adapter;
    private SettingFeedViewHolder.OnSettingFeedViewHolderListener listener;

    public SettingFeedViewHolderOwner(Context context, MultiSeizeAdapter<SettingFeed> adapter, SettingFeedViewHolder.OnSettingFeedViewHolderListener l) {
        super(context);
        this.adapter = adapter;
        this.listener = l;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        // Each call builds a fresh holder whose layout is inflated with the parent's context.
        return new SettingFeedViewHolder(parent, adapter, listener);
    }
}
