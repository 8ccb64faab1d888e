/*
 * Shows one sort option and keeps a single selection across the adapter's list. Bind and focus
 * changes choose the text colour by focus first, then by the item's selected flag. A click on an
 * item of type 1 marks every list item with the same id as selected and unmarks the rest. It then
 * refreshes the whole adapter and passes the item to the listener. Clicks on other types do
 * nothing.
 */
package com.dalsaria.ralrerix.videoposter.ui.secondary.holder;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.CView;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;

public class SortItemViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private final MultiSeizeAdapter<SettingItem> adapter;
    private CView sortBack;
    private GonTextView sortTv;
    /**
     * Item from the last bind. When it is null, focus changes return without doing anything.
     */
    private SettingItem item;

    private OnSortItemViewHolderListener listener;

    public SortItemViewHolder(ViewGroup parent, MultiSeizeAdapter<SettingItem> adapter, OnSortItemViewHolderListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.secondary_sort_item_view, parent, false));
        this.listener = listener;
        this.adapter = adapter;
        this.sortBack = (CView) itemView.findViewById(R.id.secondary_sort_item_back);
        this.sortTv = (GonTextView) itemView.findViewById(R.id.secondary_sort_item_tv);

        this.sortBack.setOnFocusChangeListener(this);
        this.sortBack.setOnKeyListener(this);
        this.sortBack.setOnClickListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        SettingItem item = adapter.getItem(seizePosition.getSubSourcePosition());
        this.item = item;
        if (item == null) {
            return;
        }
        // Bind repeats the focus check, so a row rebound while focused, for example after
        // notifyDataSetChanged, keeps the focused colour rather than the selected one.
        if (sortBack.isFocused()) {
            sortTv.setTextColor(ResUtil.getColor(R.color.color_FFEEEEEE));
        } else if (item.isSelected()) {
            sortTv.setTextColor(ResUtil.getColor(R.color.color_21C9FD));
        } else {
            sortTv.setTextColor(ResUtil.getColor(R.color.color_CCFFFFFF));
        }
        sortTv.setText(item.getTitle());
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (this.item == null) {
            return;
        }
        // The animation runs on both focus gain and focus loss, before the colour is chosen.
        AnimationUtil.onFocusCommonAnimationXY(sortBack, 12, hasFocus);
        if (hasFocus) {
            sortTv.setTextColor(ResUtil.getColor(R.color.color_FFEEEEEE));
        } else {
            if (this.item.isSelected()) {
                sortTv.setTextColor(ResUtil.getColor(R.color.color_21C9FD));
            } else {
                sortTv.setTextColor(ResUtil.getColor(R.color.color_CCFFFFFF));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Example: clicking id 3 in a list with ids 1, 3 and 5 leaves only id 3 selected. Several
        // items sharing id 3 would all become selected.
        if (this.item.getType() == 1) {
            for (SettingItem item : adapter.getList()) {
                if (item.getId() == this.item.getId()) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            // The whole list is refreshed so that every visible row recolours from its new flag
            // before the listener hears of the choice.
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onSortItemClick(this.item);
            }
        }
    }


    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Keys are never consumed, so default navigation handles them.
        return false;
    }

    public interface OnSortItemViewHolderListener {
        void onSortItemClick(SettingItem item);
    }

}
