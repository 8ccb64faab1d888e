/*
 * Shows one disk tile and turns remote-control input on it into listener calls on the owning
 * adapter. Binding looks the item up by its sub-source position, caches both, picks the icon for
 * the disk type and focus state, and sets the title. All input goes through the back view: focus
 * scales the tile and swaps the icon, a centre press shrinks it until release, up and down are
 * swallowed, and left on the first tile, back and menu are reported to the listener.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.localfile.holder;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.localfile.adapter.MainDiskBlockAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.UsbNameUtil;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

public class MainDiskViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private GonImageView viewIcon;
    private GonTextView viewTitle;
    private GonFrameLayout viewFrame;
    private GonView viewBack;
    private MainDiskBlockAdapter adapter;
    /**
     * Sub-source position from the last bind; onKey treats 0 as the left edge of the row.
     */
    private int position;
    /**
     * Item from the last successful bind; null until one, so clicks and icon updates are skipped
     * before then.
     */
    private DiskBeanVm diskBeanVm;
    /**
     * Set on the first centre ACTION_DOWN so repeated down events from a held key do not replay
     * the shrink animation; cleared on ACTION_UP.
     */
    private boolean isKeyDown;

    public MainDiskViewHolder(MainDiskBlockAdapter adapter, ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_view_disk_item, parent, false));
        this.adapter = adapter;
        viewFrame = itemView.findViewById(R.id.main_view_disk_item_frame);
        viewIcon = itemView.findViewById(R.id.main_view_disk_item_img);
        viewTitle = itemView.findViewById(R.id.main_view_disk_item_title);
        viewBack = itemView.findViewById(R.id.main_view_disk_item_back);
        // Only the back view gets listeners; the frame, icon and title take no input here.
        viewBack.setOnClickListener(this);
        viewBack.setOnFocusChangeListener(this);
        viewBack.setOnKeyListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        // Position within this sub-adapter, so 0 is the first disk tile even if the outer adapter
        // holds other sections.
        position = seizePosition.getSubSourcePosition();
        DiskBeanVm item = adapter.getItem(position);
        // A missing item leaves the previous text, icon and cached item untouched.
        if(item==null){return;}
        diskBeanVm = item;
        // Checks current focus because a recycled view may already be focused when it is rebound.
        setIconBackground(viewBack.isFocused());
        FileManagerDiskInfo model = diskBeanVm.getModel();
        // Mounted disks get a display name from UsbNameUtil, which is also written back into the
        // item; other types show the model name as is.
        if ("mount_Disk".equals(diskBeanVm.getType())) {
            String openName = UsbNameUtil.getName(viewTitle.getContext(), model.name);
            diskBeanVm.setName(openName);
            viewTitle.setText(openName);
        }else {
            viewTitle.setText(model.name);
        }
    }

    @Override
    public void onClick(View v) {
        if(v==viewBack){
            // Clicks before any bind, or with no listener set, are dropped.
            if(diskBeanVm ==null){return;}
            if(adapter.getOnDiskBlockItemListener()!=null)adapter.getOnDiskBlockItemListener().onDiskItemEnterClick(diskBeanVm);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v==viewBack){
            // The scale animation runs even before a bind, but the icon changes only once an item
            // is cached, since setIconBackground reads its type.
            AnimationUtil.onFocusCommonAnimationXY(viewBack,12,hasFocus);
            if(diskBeanVm ==null){return;}
            setIconBackground(hasFocus);
        }
    }

    private void setIconBackground(boolean hasFocus) {
        // Chooses the focused or normal drawable for the type string; an unrecognised type leaves
        // the current background unchanged.
        switch (diskBeanVm.getType()) {
            case "local_Dsk":
                viewIcon.setBackgroundResource(hasFocus?R.drawable.icon_local_foc:R.drawable.icon_local_nor);
                break;
            case "mount_Disk":
                viewIcon.setBackgroundResource(hasFocus?R.drawable.icon_u_foc:R.drawable.icon_u_nor);
                break;
            case "ftp":
                viewIcon.setBackgroundResource(hasFocus?R.drawable.icon_ftp_foc:R.drawable.icon_ftp_nor);
                break;
            case "webdav_disk":
                viewIcon.setBackgroundResource(hasFocus?R.drawable.icon_webdav_foc:R.drawable.icon_webdav_nor);
                break;
            case "samba":
                viewIcon.setBackgroundResource(hasFocus?R.drawable.icon_smb_foc:R.drawable.icon_smb_nor);
                break;
            case "nfs":
                viewIcon.setBackgroundResource(hasFocus?R.drawable.icon_nfs_foc:R.drawable.icon_nfs_nor);
                break;
            case "ali_net_disk":
                viewIcon.setBackgroundResource(hasFocus?R.drawable.icon_ali_foc:R.drawable.icon_ali_nor);
                break;
            case "baidu_net_disk":
                viewIcon.setBackgroundResource(hasFocus?R.drawable.icon_baidu_foc:R.drawable.icon_baidu_nor);
                break;
            case "tianyi_cloud_disk":
                viewIcon.setBackgroundResource(hasFocus?R.drawable.icon_tianyi_foc:R.drawable.icon_tianyi_nor);
                break;
            case "115_disk":
                viewIcon.setBackgroundResource(hasFocus?R.drawable.icon_115_foc:R.drawable.icon_115_nor);
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {


        // Only ACTION_DOWN events act in this chain. Up and down are always consumed so focus does
        // not leave the row vertically.
        if (KeyCodeUtil.isUp(keyCode) && KeyCodeUtil.isActionDown(event)) {
            //上
            return true;
        } else if (KeyCodeUtil.isDown(keyCode) && KeyCodeUtil.isActionDown(event)) {
            //下
            return true;
        } else if (KeyCodeUtil.isLeft(keyCode) && KeyCodeUtil.isActionDown(event)) {
            //左
            if (position == 0) {
                // Left is consumed only on the first tile with a listener set; otherwise it falls
                // through and normal focus search moves along the row.
                if (adapter.getOnDiskBlockItemListener() != null) {
                    adapter.getOnDiskBlockItemListener().onEdgeLeft();
                    return true;
                }
            }
        } else if (KeyCodeUtil.isBack(keyCode) && KeyCodeUtil.isActionDown(event)) {
            //返回键
            if (adapter.getOnDiskBlockItemListener() != null) {
                // Back is consumed only when a listener exists, so without one the usual back
                // handling still runs.
                adapter.getOnDiskBlockItemListener().onEdgeBack();
                return true;
            }
        } else if (KeyCodeUtil.isMenu(keyCode) && KeyCodeUtil.isActionDown(event)) {
            //菜单键
            if (adapter.getOnDiskBlockItemListener() != null) {
                // Passes the whole tile view and the cached item; unlike back, the event is not
                // consumed, so the method still returns false.
                adapter.getOnDiskBlockItemListener().onDiskItemMenuClick(itemView, diskBeanVm);
            }
        }
        if(v==viewBack){
            // Centre down shrinks the tile once and centre up restores the focused scale; the
            // event is never consumed, so the click listener still fires.
            if(event.getAction()==KeyEvent.ACTION_DOWN&& KeyCodeUtil.isCenter(keyCode)){
                if(!isKeyDown){
                    AnimationUtil.onFocusCommonAnimationXY(viewBack, 12, false);
                    isKeyDown=true;
                }
            }else if(event.getAction()==KeyEvent.ACTION_UP&& KeyCodeUtil.isCenter(keyCode)){
                AnimationUtil.onFocusCommonAnimationXY(viewBack, 12, true);
                isKeyDown=false;
            }
        }

        return false;
    }
}
