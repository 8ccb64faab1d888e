/*
 * Shows one on-screen keyboard key. Binding stores the key's index and reads its label string from
 * the shared adapter, and a click on the shadow layout passes that stored index to the listener.
 * Focus changes animate the background view, switch the text between full and dimmer white, and
 * swap the focus drawable in or out.
 */
package com.dalsaria.ralrerix.videoposter.ui.search.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.ralrerix.ralrerix_base_view.base.BTextView;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;

public class SearchKeyboardItemHolder extends BaseViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

    public interface ItemClickListener {

        void onItemClickListener(int position);

    }

    private MultiSeizeAdapter<String> multiSeizeAdapter;
    private ItemClickListener mListener;

    private GonView keyBack;
    private BTextView keyTv;
    private ShadowLayout keyShadow;

    /**
     * Set on every bind and read on click, so a click always reports the index from the most
     * recent bind of this recycled holder.
     */
    private int selectPosition;

    public SearchKeyboardItemHolder(ViewGroup parent, MultiSeizeAdapter<String> multiSeizeAdapter, ItemClickListener mListener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_keyboard, parent, false));
        this.multiSeizeAdapter = multiSeizeAdapter;
        this.mListener = mListener;
        keyBack = itemView.findViewById(R.id.item_keyboard_back);
        keyTv = itemView.findViewById(R.id.item_keyboard_tv);
        keyShadow = itemView.findViewById(R.id.item_keyboard_shadow);
        keyShadow.setOnClickListener(this);
        keyShadow.setOnFocusChangeListener(this);
        keyShadow.setRect(true);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        // The sub-source position, not the overall list position, is what indexes
        // multiSeizeAdapter here.
        selectPosition = seizePosition.getSubSourcePosition();
        String name = multiSeizeAdapter.getItem(selectPosition);
        keyTv.setText(name);
    }

    @Override
    public void onClick(View v) {
        // With a null listener, clicks do nothing.
        if (v == keyShadow && mListener != null) {
            mListener.onItemClickListener(selectPosition);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == keyShadow) {
            AnimationUtil.onFocusCommonAnimationXY(keyBack, 12,hasFocus);
            keyTv.setTextColor(ResUtil.getColor(hasFocus ? R.color.color_FFFFFF : R.color.color_CCFFFFFF));
        }

        // This sits outside the keyShadow check and would run for any view using this listener;
        // only keyShadow is registered in the constructor.
        if (hasFocus) {
            keyBack.setBackgroundResource(R.drawable.default_focus_bg);
        } else {
            keyBack.setBackgroundResource(R.color.transparent);
        }
    }
}
