/*
 * Shows one SettingItem as a settings row whose background view handles focus, keys and clicks.
 * Binding sets the check icon and title color from the item's selected flag and the background's
 * focus, and onFocusChange reapplies the same rules whenever focus moves. Center-key presses
 * animate a pressed look, and clicks pass the last bound item to the listener.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.setting.adapter.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.XTextView;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.palaemon.layout.DBFrameLayout;
import com.dalsaria.palaemon.view.DBImageView;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;

public class SettingItemViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    private final MultiSeizeAdapter<SettingItem> adapter;
    private final DBFrameLayout contentView;
    private final View bgView;
    private final XTextView titleTv;
    private final DBImageView selectIv;
    private final int itemWidth;
    private final int itemHeight;
    private OnSettingItemViewHolderListener listener;
    private SettingItem item;
    /**
     * Set from a center-key press until its release, so repeated ACTION_DOWN events from a held
     * key do not replay the animation; binding clears it so a reused holder starts unpressed.
     */
    private boolean isKeyDown;

    public SettingItemViewHolder(ViewGroup parent,
                                 MultiSeizeAdapter<SettingItem> adapter,
                                 SettingItemViewHolder.OnSettingItemViewHolderListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_settin_item, parent, false));
        this.listener = listener;
        this.adapter = adapter;
        contentView = (DBFrameLayout) itemView;
        bgView = itemView.findViewById(R.id.item_fragment_settin_item_bg_iv);
        titleTv = (XTextView) itemView.findViewById(R.id.item_fragment_settin_item_title_tv);
        selectIv = (DBImageView) itemView.findViewById(R.id.item_fragment_settin_item_selected_iv);
        // The listeners sit on the background view, not the root, so bgView.isFocused() is the
        // focus test used when binding.
        bgView.setOnFocusChangeListener(this);
        bgView.setOnKeyListener(this);
        bgView.setOnClickListener(this);
        // Computed once per holder from the fixed sizes 309 and 80, then reapplied to the root on
        // every bind.
        itemWidth = ResUtil.px2GonX(309);
        itemHeight = ResUtil.px2GonY(80);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        // Looks up by the sub-source position, the index in this adapter's own list; on a miss the
        // field becomes null, the row keeps its old content and onFocusChange does nothing.
        if ((item = adapter.getItem(seizePosition.getSubSourcePosition())) == null) {
            return;
        }
        isKeyDown = false;
        contentView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        // The focused icon is picked here too, so a row rebound while it already has focus does
        // not show the plain icon.
        if (item.isSelected()) {
            selectIv.setVisibility(View.VISIBLE);
            if (bgView.isFocused()) {
                selectIv.setImageResource(R.drawable.icon_selected_focused);
            } else {
                selectIv.setImageResource(R.drawable.icon_selected);
            }
        } else {
            selectIv.setVisibility(View.GONE);
        }
        // Focus wins over selection, so a selected row loses its selected color while focused;
        // onFocusChange repeats these three cases, and both places must change together.
        if (bgView.isFocused()) {
            titleTv.setTextColor(ResUtil.getColor(R.color.color_FFEEEEEE));
        } else {
            if (item.isSelected()) {
                titleTv.setTextColor(ResUtil.getColor(R.color.color_21C9FD));
            } else {
                titleTv.setTextColor(ResUtil.getColor(R.color.color_CCFFFFFF));
            }
        }
        titleTv.setText(item.getTitle());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (item == null) {
            return;
        }
        AnimationUtil.onFocusCommonAnimationXY(bgView, 12, hasFocus);
        // Only the check icon's image is swapped here; its visibility stays as binding set it.
        if (item.isSelected()) {
            if (hasFocus) {
                selectIv.setImageResource(R.drawable.icon_selected_focused);
            } else {
                selectIv.setImageResource(R.drawable.icon_selected);
            }
        }
        if (hasFocus) {
            titleTv.setTextColor(ResUtil.getColor(R.color.color_FFEEEEEE));
        } else {
            if (item.isSelected()) {
                titleTv.setTextColor(ResUtil.getColor(R.color.color_21C9FD));
            } else {
                titleTv.setTextColor(ResUtil.getColor(R.color.color_CCFFFFFF));
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The press plays the focus-loss animation and the release plays the focus animation
        // again; returning false leaves the event to the view's own key handling, which still
        // turns the center key into a click.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
            AnimationUtil.onFocusCommonAnimationXY(bgView, 12, false);
            isKeyDown = true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && KeyCodeUtil.isCenter(keyCode)) {
            AnimationUtil.onFocusCommonAnimationXY(bgView, 12, true);
            isKeyDown = false;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Passes the item from the last bind, which is null when that bind found no item.
        if (listener != null) {
            listener.onSettingItemClick(item);
        }
    }

    public interface OnSettingItemViewHolderListener {
        void onSettingItemClick(SettingItem item);
    }
}
