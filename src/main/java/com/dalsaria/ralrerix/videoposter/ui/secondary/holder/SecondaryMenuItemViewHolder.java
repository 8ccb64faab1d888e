/*
 * Draws one title row of the secondary menu and keeps the adapter's shared select index in step
 * with focus. When the shadow view gains focus, the row's position becomes the select index and
 * the listener gets the title. A row that loses focus shows its indicator only if it is still
 * marked selected and still matches the index. Key handling sets that mark on right and top-row up
 * keys before handing them to the listener, and clears it for other keys. onViewHolderSelected
 * clears the mark on rows that no longer hold the index.
 */
package com.dalsaria.ralrerix.videoposter.ui.secondary.holder;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.secondary.adapter.SecondaryMenuAdapter;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.palaemon.view.DBImageView;
import com.ralrerix.ralrerix_base_view.base.BTextView;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

public class SecondaryMenuItemViewHolder extends BaseViewHolder implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnKeyListener {

    private SecondaryMenuAdapter menuSeizeAdapter;

    /**
     * Position of the bound row within its sub-source. It is set on bind and compared against the
     * adapter's select index.
     */
    private int selectPosition;
    /**
     * Title of the bound row, passed to onMenuItemFocused.
     */
    private String selectCate;
    private ShadowLayout    secondaryMenuItemShadow;
    private GonView         secondaryMenuItemBack;
    private BTextView       secondaryMenuItemTitle;
    private DBImageView     secondaryMenuItemIndicator;

    public SecondaryMenuItemViewHolder(ViewGroup parent, SecondaryMenuAdapter menuSeizeAdapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.secondary_menu_item_view, parent, false));
        this.menuSeizeAdapter = menuSeizeAdapter;
        this.secondaryMenuItemShadow    = itemView.findViewById(R.id.secondary_menu_item_shadow);
        this.secondaryMenuItemBack      = itemView.findViewById(R.id.secondary_menu_item_back);
        this.secondaryMenuItemTitle     = itemView.findViewById(R.id.secondary_menu_item_title);
        this.secondaryMenuItemIndicator = itemView.findViewById(R.id.secondary_menu_item_indicator);
        this.secondaryMenuItemShadow.setRect(true);
        // The listeners go on the shadow view, not on itemView, so focus, click and key events
        // come from that child.
        this.secondaryMenuItemShadow.setOnFocusChangeListener(this);
        this.secondaryMenuItemShadow.setOnClickListener(this);
        this.secondaryMenuItemShadow.setOnKeyListener(this);
    }

    /**
     * Clears the selected mark and hides the indicator only when another row now holds the select
     * index. The matching row keeps its state.
     */
    public void onViewHolderSelected() {
        if (menuSeizeAdapter.getSelectIndex() != selectPosition) {
            itemView.setSelected(false);
            secondaryMenuItemIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        selectPosition = seizePosition.getSubSourcePosition();
        // The title is looked up through the adapter by the same position that is cached above.
        selectCate = menuSeizeAdapter.getItemSafe(selectPosition);

        secondaryMenuItemTitle.setText(selectCate);
    }


    @Override
    public void onClick(View view) {
        // Focus is requested first, so the focus handler has run for this row before the click is
        // reported. The click position comes from the live seize position, not from the cached
        // selectPosition.
        view.requestFocus();
        if (menuSeizeAdapter.getOnMenuSeizeAdapterListener() != null) {
            menuSeizeAdapter.getOnMenuSeizeAdapterListener().onMenuItemClick(getSeizePosition().getSubSourcePosition());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Other rows compare against this stored index, both in onViewHolderSelected and when
            // they lose focus.
            menuSeizeAdapter.setSelectIndex(selectPosition);
            // The indicator stays hidden while the row is focused. It can only appear after focus
            // leaves.
            secondaryMenuItemIndicator.setVisibility(View.GONE);
            secondaryMenuItemBack.setBackgroundResource(R.drawable.default_focus_bg);
            secondaryMenuItemTitle.setTextColor(ResUtil.getColor(R.color.color_FFEEEEEE));
        } else {
            secondaryMenuItemBack.setBackgroundResource(R.color.transparent);
            secondaryMenuItemTitle.setTextColor(ResUtil.getColor(R.color.color_80EEEEEE));
            // The selected flag set on itemView in onKey reaches child views through the
            // ViewGroup. Example: right on row 2 marks it, focus leaves, and the index is still 2,
            // so the indicator shows. A down key clears the mark, so the indicator stays gone.
            if (v.isSelected() && menuSeizeAdapter.getSelectIndex() == selectPosition) {
                secondaryMenuItemIndicator.setVisibility(View.VISIBLE);
            } else {
                secondaryMenuItemIndicator.setVisibility(View.GONE);
            }
        }
        // The listener hears only of focus gained, and only after the index has been updated.
        if (menuSeizeAdapter.getOnMenuSeizeAdapterListener() != null && hasFocus) {
            menuSeizeAdapter.getOnMenuSeizeAdapterListener().onMenuItemFocused(selectCate);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Right marks the row as the one being left, so its indicator can show once focus
            // moves away. The listener's return value decides whether the key is consumed.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                itemView.setSelected(true);
                // While the shadow still has focus, the indicator stays hidden here. The
                // focus-loss branch shows it later.
                if (!secondaryMenuItemShadow.hasFocus()) {
                    secondaryMenuItemIndicator.setVisibility(View.VISIBLE);
                }

                if (menuSeizeAdapter.getOnMenuSeizeAdapterListener() != null) {
                    return menuSeizeAdapter.getOnMenuSeizeAdapterListener().onMenuKeyRight(selectPosition);
                }
            } else if (KeyCodeUtil.isUp(keyCode) && selectPosition == 0) {
                itemView.setSelected(true);
                if (!secondaryMenuItemShadow.hasFocus()) {
                    secondaryMenuItemIndicator.setVisibility(View.VISIBLE);
                }

                if (menuSeizeAdapter.getOnMenuSeizeAdapterListener() != null) {
                    return menuSeizeAdapter.getOnMenuSeizeAdapterListener().onMenuKeyUp(selectPosition);
                }
            } else {
                // Every other key-down clears the mark and hides the indicator, including left,
                // down, and up below the top row.
                itemView.setSelected(false);
                secondaryMenuItemIndicator.setVisibility(View.INVISIBLE);
            }

        }
        // Returns false when no listener is set and for other keys, so default focus movement
        // still happens.
        return false;
    }
}
