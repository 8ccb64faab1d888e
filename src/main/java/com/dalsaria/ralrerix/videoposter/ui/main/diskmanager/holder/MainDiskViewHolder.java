/*
 * Draws one disk entry and turns remote-control input on it into calls on the adapter's listener.
 * onBindViewHolder stores the bound view model and its position, and the click, focus and key
 * handlers on the single viewBack view then read those fields. Focus swaps the icon between its
 * focused and normal drawable by disk type and scales the tile. Key handling keeps focus within
 * the row, reports the left edge, back and menu keys, and shrinks the tile while the center key is
 * held.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.holder;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.adapter.MainDiskBlockAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.UsbNameUtil;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

public class MainDiskViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private MainDiskBlockAdapter adapter;
    private GonFrameLayout viewFrame;
    private GonImageView viewIcon;
    private GonTextView viewTitle;
    private GonView viewBack;

    /**
     * Index within this adapter's own source, from getSubSourcePosition; the left-edge check
     * compares it with 0.
     */
    private int position;
    private DiskBeanVm diskBeanVm;
    /**
     * True from the first center-key ACTION_DOWN until the matching ACTION_UP, so auto-repeated
     * downs do not restart the press animation.
     */
    private boolean isKeyDown;

    public MainDiskViewHolder(MainDiskBlockAdapter adapter, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_view_disk_item, parent, false));
        this.adapter = adapter;
        viewFrame = itemView.findViewById(R.id.main_view_disk_item_frame);
        viewIcon = itemView.findViewById(R.id.main_view_disk_item_img);
        viewTitle = itemView.findViewById(R.id.main_view_disk_item_title);
        viewBack = itemView.findViewById(R.id.main_view_disk_item_back);
        viewBack.setOnClickListener(this);
        viewBack.setOnFocusChangeListener(this);
        viewBack.setOnKeyListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        position = seizePosition.getSubSourcePosition();
        DiskBeanVm item = adapter.getItem(position);
        // An empty slot returns early, leaving diskBeanVm and the views as the previous binding
        // set them.
        if (item == null) {
            return;
        }
        diskBeanVm = item;
        // Reads the current focus state because a recycled holder may already be focused when it
        // is rebound, and it must then show the focused icon.
        setIconBackground(viewBack.isFocused());
        FileManagerDiskInfo fileManagerDiskInfo = diskBeanVm.getModel();
        String type = diskBeanVm.getType();
        // Mounted disks get a display name from UsbNameUtil, which is also written back into the
        // view model so later readers of the bean see the same name. Other types show the model's
        // name as is.
        if ("mount_Disk".equals(type)) {
            String trName = UsbNameUtil.getName(viewTitle.getContext(), fileManagerDiskInfo.name);
            diskBeanVm.setName(trName);
            viewTitle.setText(trName);
        } else {
            viewTitle.setText(fileManagerDiskInfo.name);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == viewBack) {
            if (diskBeanVm == null) {
                return;
            }
            if (adapter.getOnDiskBlockItemListener() != null) {
                adapter.getOnDiskBlockItemListener().onDiskItemEnterClick(diskBeanVm);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == viewBack) {
            AnimationUtil.onFocusCommonAnimationXY(viewBack, 12, hasFocus);
            // The scale animation runs even before the first bind, but the icon needs the bound
            // type, so it waits for diskBeanVm.
            if (diskBeanVm == null) {
                return;
            }
            setIconBackground(hasFocus);
        }
    }

    private void setIconBackground(boolean isFoc) {
        String type = diskBeanVm.getType();
        // Types other than these four leave the icon unchanged.
        switch (type) {
            case "local_Dsk":
                viewIcon.setBackgroundResource(isFoc ? R.drawable.icon_local_foc : R.drawable.icon_local_nor);
                break;
            case "mount_Disk":
                viewIcon.setBackgroundResource(isFoc ? R.drawable.icon_u_foc : R.drawable.icon_u_nor);
                break;
            case "samba_server":
                viewIcon.setBackgroundResource(isFoc ? R.drawable.share_icon_internet_focus : R.drawable.share_icon_internet_normal);
                break;
            case "baidu_net_disk":
                viewIcon.setBackgroundResource(isFoc ? R.drawable.icon_baidu_foc : R.drawable.icon_baidu_nor);
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Up and down are always consumed on press, so focus never moves vertically out of the row
        // from this tile.
        if (KeyCodeUtil.isUp(keyCode) && KeyCodeUtil.isActionDown(event)) {
            return true;
        } else if (KeyCodeUtil.isDown(keyCode) && KeyCodeUtil.isActionDown(event)) {
            return true;
        } else if (KeyCodeUtil.isLeft(keyCode) && KeyCodeUtil.isActionDown(event)) {
            // Only the first item reports the left edge. On any other item the key falls through
            // to return false, so normal focus search moves left.
            if (position == 0 && adapter.getOnDiskBlockItemListener() != null) {
                adapter.getOnDiskBlockItemListener().onEdgeLeft();
                return true;
            }
        } else if (KeyCodeUtil.isBack(keyCode) && KeyCodeUtil.isActionDown(event)) {
            if (adapter.getOnDiskBlockItemListener() != null) {
                adapter.getOnDiskBlockItemListener().onEdgeBack();
                return true;
            }
        } else if (KeyCodeUtil.isMenu(keyCode) && KeyCodeUtil.isActionDown(event)) {
            // Menu passes the whole item view and the bound model to the listener but is not
            // consumed, so the key continues to other handlers.
            if (adapter.getOnDiskBlockItemListener() != null) {
                adapter.getOnDiskBlockItemListener().onDiskItemMenuClick(itemView, diskBeanVm);
            }
        }
        if (v == viewBack) {
            // Press feedback: the tile shrinks to its unfocused size on center down and grows
            // again on release. Returning false lets the view still produce its click.
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimationXY(viewBack, 12, false);
                isKeyDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(viewBack, 12, true);
                isKeyDown = false;
            }
        }
        return false;
    }
}
