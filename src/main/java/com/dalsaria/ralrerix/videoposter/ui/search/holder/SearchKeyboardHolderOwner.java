/*
 * Creates keyboard-key cells for a multi-source seize adapter. The adapter and click listener
 * given at construction are passed to every SearchKeyboardItemHolder this owner creates, so each
 * key reads its label from that adapter and reports clicks to the same listener.
 */
package com.dalsaria.ralrerix.videoposter.ui.search.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;
import com.wangjie.seizerecyclerview.attacher.ViewHolderOwner;

public class SearchKeyboardHolderOwner extends ViewHolderOwner {

    private final MultiSeizeAdapter<String> adapter;
    private SearchKeyboardItemHolder.ItemClickListener itemClickListener;

    public SearchKeyboardHolderOwner(Context context, MultiSeizeAdapter<String> adapter, SearchKeyboardItemHolder.ItemClickListener itemClickListener) {
        super(context);
        this.adapter = adapter;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        return new SearchKeyboardItemHolder(parent, adapter, itemClickListener);
    }
}
