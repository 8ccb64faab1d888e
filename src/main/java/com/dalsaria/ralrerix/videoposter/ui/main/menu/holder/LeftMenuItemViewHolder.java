/*
 * Draws one row of the left menu and turns its focus, click and key events into calls on the
 * shared adapter's listener. Binding reads the row's LeftMenuBean from the adapter by source
 * position and sets title and icon. Focus changes record the row as the adapter's selectIndex and
 * swap background, text colour and icon. Key presses that leave the menu mark the row selected, so
 * its indicator marks the last chosen entry after focus moves away. The itemView selected flag and
 * the adapter's selectIndex together decide that indicator.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.menu.holder;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.menu.LeftMenuBean;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.MenuType;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.adapter.LeftMenuSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.palaemon.view.DBImageView;
import com.ralrerix.ralrerix_base_view.base.BTextView;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

public class LeftMenuItemViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private LeftMenuSeizeAdapter menuSeizeAdapter;
    /**
     * Source-list position of the bound row, refreshed on each bind; compared with the adapter's
     * selectIndex and passed to the key callbacks.
     */
    private int selectPosition;

    private ShadowLayout viewMenuItemShadow;
    private GonView viewMenuItemBack;
    private GonImageView viewMenuItemIcon;
    private BTextView viewMenuItemTitle;
    private DBImageView viewMenuItemIndicator;

    private LeftMenuBean leftMenuBean;

    public LeftMenuItemViewHolder(ViewGroup parent, LeftMenuSeizeAdapter adapter) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.left_menu_item_view, parent, false));
        this.menuSeizeAdapter = adapter;

        viewMenuItemShadow = (ShadowLayout) itemView.findViewById(R.id.view_menu_item_shadow);
        viewMenuItemBack = (GonView) itemView.findViewById(R.id.view_menu_item_back);
        viewMenuItemIcon = (GonImageView) itemView.findViewById(R.id.view_menu_item_icon);
        viewMenuItemTitle = (BTextView) itemView.findViewById(R.id.view_menu_item_title);
        viewMenuItemIndicator = (DBImageView) itemView.findViewById(R.id.view_menu_item_indicator);

        viewMenuItemShadow.setRect(true);
        viewMenuItemShadow.setOnFocusChangeListener(this);
        viewMenuItemShadow.setOnClickListener(this);
        viewMenuItemShadow.setOnKeyListener(this);

    }

    /**
     * Drops the selected look when another row owns the adapter's selectIndex; a row that matches
     * keeps whatever state it has.
     */
    public void onViewHolderSelected() {
        if (menuSeizeAdapter.getSelectIndex()!=selectPosition) {
            itemView.setSelected(false);
            viewMenuItemIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        selectPosition = seizePosition.getSubSourcePosition();
        leftMenuBean = menuSeizeAdapter.getItemSafe(selectPosition);
        // When no bean is found the row keeps whatever it last showed.
        if (leftMenuBean == null) {
            return;
        }
        viewMenuItemTitle.setText(leftMenuBean.getTitle());
        // Set first, then setIconState overwrites it for the five types it knows; IMPORTVIDEO and
        // EMPTY keep getPicId.
        viewMenuItemIcon.setBackgroundResource(leftMenuBean.getPicId());
        onViewHolderSelected();
        // A selected row shows the normal icon; otherwise the icon follows the shadow view's
        // focus, since a recycled view can be bound while focused.
        if (itemView.isSelected()) {
            setIconState(false);
        }else {
            setIconState(viewMenuItemShadow.isFocused());
        }
    }

    /**
     * Picks the focused or normal drawable by menu type; types without a case keep their current
     * background.
     */
    private void setIconState(boolean isFocused) {
        switch (leftMenuBean.getType()) {
            case MenuType.VIDEOLIB:
                viewMenuItemIcon.setBackgroundResource(isFocused ? R.drawable.icon_nav_video_foc : R.drawable.icon_nav_video_nor);
                break;
            case MenuType.LOCALFILE:
                viewMenuItemIcon.setBackgroundResource(isFocused ? R.drawable.icon_nav_file_foc : R.drawable.icon_nav_file_nor);
                break;
            case MenuType.NETWORKFILE:
                viewMenuItemIcon.setBackgroundResource(isFocused ? R.drawable.icon_nav_yun_foc : R.drawable.icon_nav_yun_nor);
                break;
            case MenuType.MEDIASTREAM:
                viewMenuItemIcon.setBackgroundResource(isFocused ? R.drawable.icon_nav_media_foc : R.drawable.icon_nav_media_nor);
                break;
            case MenuType.SETTING:
                viewMenuItemIcon.setBackgroundResource(isFocused ? R.drawable.icon_nav_set_foc : R.drawable.icon_nav_set_nor);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Focusing first makes onFocusChange record this row and restyle it before onTabClick
        // fires.
        v.requestFocus();
        if (menuSeizeAdapter.getOnTabSeizeAdapterListener() != null) {
            // Uses the holder's current seize position rather than selectPosition, which changes
            // only on bind.
            menuSeizeAdapter.getOnTabSeizeAdapterListener().onTabClick(getSeizePosition().getSubSourcePosition());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Marks this row as the menu's current one; other rows compare against it when
            // rebound.
            menuSeizeAdapter.setSelectIndex(selectPosition);
            viewMenuItemIndicator.setVisibility(View.GONE);
            viewMenuItemBack.setBackgroundResource(R.drawable.default_focus_bg);
            viewMenuItemTitle.setTextColor(ResUtil.getColor(R.color.color_FFEEEEEE));
        } else {
            viewMenuItemBack.setBackgroundResource(R.color.transparent);
            viewMenuItemTitle.setTextColor(ResUtil.getColor(R.color.color_80EEEEEE));
            // On losing focus the indicator shows only if onKey marked this row selected and it is
            // still the adapter's current row, so pressing Right leaves the indicator on the entry
            // just left.
            if (v.isSelected() && menuSeizeAdapter.getSelectIndex()== selectPosition) {
                viewMenuItemIndicator.setVisibility(View.VISIBLE);
            }else {
                viewMenuItemIndicator.setVisibility(View.GONE);
            }
        }
        // Runs after both branches so the icon always matches hasFocus.
        setIconState(hasFocus);
        // Only gaining focus is reported.
        if (menuSeizeAdapter.getOnTabSeizeAdapterListener() != null && hasFocus) {
            menuSeizeAdapter.getOnTabSeizeAdapterListener().onTabItemFocused(getSeizePosition().getSubSourcePosition());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled; key-up events go straight to the final return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                itemView.setSelected(true);
                // The key listener sits on the focused shadow view, so this usually skips and
                // onFocusChange shows the indicator once focus leaves.
                if (!viewMenuItemShadow.hasFocus()) {
                    viewMenuItemIndicator.setVisibility(View.VISIBLE);
                }
                if (menuSeizeAdapter.getOnTabSeizeAdapterListener() != null) {
                    return menuSeizeAdapter.getOnTabSeizeAdapterListener().onTabKeyRight(selectPosition);
                }
            } else if (KeyCodeUtil.isDown(keyCode) && selectPosition + 1 == menuSeizeAdapter.getList().size()) {
                itemView.setSelected(true);
                if (!viewMenuItemShadow.hasFocus()) {
                    viewMenuItemIndicator.setVisibility(View.VISIBLE);
                }
                if (menuSeizeAdapter.getOnTabSeizeAdapterListener() != null) {
                    return menuSeizeAdapter.getOnTabSeizeAdapterListener().onTabKeyDown(selectPosition);
                }
            }else if (KeyCodeUtil.isUp(keyCode) && selectPosition == 0) {
                itemView.setSelected(true);
                if (!viewMenuItemShadow.hasFocus()) {
                    viewMenuItemIndicator.setVisibility(View.VISIBLE);
                }
                if (menuSeizeAdapter.getOnTabSeizeAdapterListener() != null) {
                    return menuSeizeAdapter.getOnTabSeizeAdapterListener().onTabKeyUp(selectPosition);
                }
            }else {
                itemView.setSelected(false);
                viewMenuItemIndicator.setVisibility(View.INVISIBLE);
            }
        }
        // false lets the key go on to normal focus search unless a callback above returned true.
        return false;
    }
}
