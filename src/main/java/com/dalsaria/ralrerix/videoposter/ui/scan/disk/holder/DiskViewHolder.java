/*
 * Binds one disk row in a recycler list, made of a left check frame and a right entry frame whose
 * icon and title come from the item's view model. At bind time the holder fetches its item from
 * the owning DiskBlockAdapter and keeps it in diskBeanVm. The click handlers later use that item
 * to toggle selection or to report entry through the adapter's listener. Focus and center-key
 * events change backgrounds and drive a shared animation. The right back view's selected state
 * records focus so that a rebind can restore the matching background.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.holder;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.adapter.DiskBlockAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.UsbNameUtil;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

public class DiskViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private GonFrameLayout viewDiskLeftFl;
    private GonImageView viewDiskLeftImg;
    private GonFrameLayout viewDiskRightFl;
    private GonImageView viewDiskRightIcon;
    private GonTextView viewDiskRightTitle;
    private GonView viewDiskLeftBack;
    private GonView viewDiskRightBack;
    /**
     * One flag is shared by both frames. It is set on the first center-key ACTION_DOWN and cleared
     * on the matching ACTION_UP.
     */
    private boolean isKeyDown;
    private DiskBlockAdapter adapter;

    public DiskViewHolder(DiskBlockAdapter adapter, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_disk_item, parent, false));
        this.adapter = adapter;
        initView();
        setListener();
    }

    /**
     * Holds the item from the latest bind that found a non-null model. It stays null until such a
     * bind and is not cleared when a later bind finds no item.
     */
    private DiskBeanVm diskBeanVm;

    private void initView() {
        viewDiskLeftFl = itemView.findViewById(R.id.view_disk_left_fl);
        viewDiskLeftImg = itemView.findViewById(R.id.view_disk_left_img);
        viewDiskRightFl = itemView.findViewById(R.id.view_disk_right_fl);
        viewDiskRightIcon = itemView.findViewById(R.id.view_disk_right_icon);
        viewDiskRightTitle = itemView.findViewById(R.id.view_disk_right_title);
        viewDiskLeftBack = itemView.findViewById(R.id.view_disk_left_back);
        viewDiskRightBack = itemView.findViewById(R.id.view_disk_right_back);
    }

    private void setListener() {
        viewDiskLeftFl.setOnClickListener(this);
        viewDiskLeftFl.setOnFocusChangeListener(this);
        viewDiskLeftFl.setOnKeyListener(this);
        viewDiskRightFl.setOnClickListener(this);
        viewDiskRightFl.setOnFocusChangeListener(this);
        viewDiskRightFl.setOnKeyListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder vh, SeizePosition position) {
        DiskBeanVm diskBeanVm = adapter.getItem(position.getSubSourcePosition());
        // A missing item ends the bind early, so the views and diskBeanVm keep whatever the
        // previous bind left in this recycled holder.
        if (diskBeanVm == null) {
            return;
        }
        this.diskBeanVm = diskBeanVm;

        // Only these two type strings set an icon. Any other type keeps the icon already on the
        // reused view.
        switch (diskBeanVm.getType()) {
            case "local_Dsk":
                viewDiskRightIcon.setBackgroundResource(R.drawable.icon_list_thumbnail_pan);
                break;
            case "mount_Disk":
                viewDiskRightIcon.setBackgroundResource(R.drawable.icon_list_thumbnail_usb);
                break;
        }

        FileManagerDiskInfo diskInfo = diskBeanVm.getModel();
        // onFocusChange copies focus into the right back view's selected flag. Reading that flag
        // here lets a rebind of the focused row keep the focus drawable instead of resetting it to
        // the plain color.
        boolean focusbg = viewDiskRightBack.isSelected();

        viewDiskRightBack.setBackgroundResource(focusbg ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);

        viewDiskLeftImg.setSelected(diskBeanVm.isSelect());

        // For a mounted disk, the name resolved by UsbNameUtil is also written back into the view
        // model, so listeners later receive the displayed name. Other types show the raw
        // diskInfo.name unchanged.
        if ("mount_Disk".equals(diskBeanVm.getType())) {
            String usbName = UsbNameUtil.getName(viewDiskRightTitle.getContext(), diskInfo.name);
            diskBeanVm.setName(usbName);
            viewDiskRightTitle.setText(usbName);
        } else {
            viewDiskRightTitle.setText(diskInfo.name);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == viewDiskLeftFl) {
            if (diskBeanVm == null) {
                return;
            }
            // Toggles selection in the model first, then mirrors it on the check image. The
            // listener, when present, is notified last so it sees the updated state.
            diskBeanVm.setSelect(!diskBeanVm.isSelect());
            viewDiskLeftImg.setSelected(diskBeanVm.isSelect());
            if (adapter.getOnDiskBlockItemListener() != null) {
                adapter.getOnDiskBlockItemListener().onDiskItemCheckClick(diskBeanVm);
            }
        } else if (v == viewDiskRightFl) {
            // Forwards the bound item for entry into the disk. Nothing happens when the adapter
            // has no listener set.
            if (adapter.getOnDiskBlockItemListener() != null) {
                adapter.getOnDiskBlockItemListener().onDiskItemEnterClick(diskBeanVm);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == viewDiskLeftFl) {
            // When unfocused, the left back becomes transparent while the right back returns to
            // the same faint color used at bind time.
            viewDiskLeftBack.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.transparent);
            AnimationUtil.onFocusCommonAnimationXY(viewDiskLeftBack, 12, hasFocus);
        } else if (v == viewDiskRightFl) {
            viewDiskRightBack.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
            AnimationUtil.onFocusCommonAnimationXY(viewDiskRightBack, 12, hasFocus);
            viewDiskRightBack.setSelected(hasFocus);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Each frame plays the animation with false on press and true on release. On release the
        // left frame checks only DPAD_CENTER or ENTER, while the right frame uses
        // KeyCodeUtil.isCenter for both events.
        if (v == viewDiskLeftFl) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode)) {
                if (!isKeyDown) {
                    AnimationUtil.onFocusCommonAnimationXY(viewDiskLeftBack, 12, false);
                    isKeyDown = true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                AnimationUtil.onFocusCommonAnimationXY(viewDiskLeftBack, 12, true);
                isKeyDown = false;
            }
        } else if (v == viewDiskRightFl) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode)) {
                if (!isKeyDown) {
                    AnimationUtil.onFocusCommonAnimationXY(viewDiskRightBack, 12, false);
                    isKeyDown = true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(viewDiskRightBack, 12, true);
                isKeyDown = false;
            }
        }
        // The event is never consumed, so the frame's default key handling still delivers the
        // click to onClick.
        return false;
    }
}
