/*
 * Binds one row of the folder detail list, either a folder or a video or music file, and handles
 * its click, focus and key input on the TV remote. The constructor inflates the row and hooks
 * every listener onto the outer frame. onBindViewHolder fills the icon, title, size and
 * play-record text from the adapter item at the row's sub-source position. Clicks and some key
 * presses are passed to the adapter's folder-item listener. Menu on a directory opens a one-option
 * dialog that starts a media scan of that folder. The bound item, position and path are kept as
 * state for the later callbacks.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.holder;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.XTextView;
import com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.adapter.FolderDetailListAdapter;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui.MediaScraperActivity;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.playrecord.PlayRecordHelper;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.ralrerix.ralrerix_base_viewer.base.option.adapter.OptionViewHolderOwner;
import com.zenderex.godzilla.bean.FileManagerFileInfo;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class FolderItemViewHolder extends BaseViewHolder
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * The "0.0" pattern always prints exactly one fraction digit, so 1536 / 1024 = 1.5 gives "1.5"
     * and 2048 / 1024 gives "2.0".
     */
    private NumberFormat nf = new DecimalFormat("0.0");

    private GonFrameLayout viewFolderFl;
    private GonView viewFolderBack;
    private GonImageView viewFolderIcon;
    private XTextView viewFolderTitle;
    private XTextView viewFileSize;
    //播放记录
    private XTextView viewPlayRecord;
    private FolderDetailListAdapter adapter;
    private FolderBeanVm folderBeanVm;
    /**
     * Sub-source position from the latest bind. onKey compares it against 6 to decide whether Back
     * goes to the listener.
     */
    private int position;
    /**
     * Set on the first center ACTION_DOWN. It stops repeated down events from a held key from
     * restarting the press animation until ACTION_UP clears it.
     */
    private boolean isKeyDown;
    /**
     * Path of the last bound item, read through getPath.
     */
    private String path;

    /**
     * All three listeners are set on viewFolderFl only, so each callback checks v against that
     * frame.
     */
    public FolderItemViewHolder(FolderDetailListAdapter adapter, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_folder_detail_item, parent, false));
        this.adapter = adapter;
        viewFolderFl = (GonFrameLayout) itemView.findViewById(R.id.view_folder_fl);
        viewFolderBack = (GonView) itemView.findViewById(R.id.view_folder_back);
        viewFolderIcon = (GonImageView) itemView.findViewById(R.id.view_folder_icon);
        viewFolderTitle = (XTextView) itemView.findViewById(R.id.view_folder_title);
        viewFileSize = (XTextView) itemView.findViewById(R.id.view_file_size);
        viewPlayRecord = (XTextView) itemView.findViewById(R.id.view_play_record);
        viewFolderFl.setOnClickListener(this);
        viewFolderFl.setOnFocusChangeListener(this);

        viewFolderFl.setOnKeyListener(this);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        // The position is updated before the null check. A null item therefore changes position
        // but leaves folderBeanVm at the previously bound item.
        position = seizePosition.getSubSourcePosition();
        FolderBeanVm diskBeanVm = adapter.getItem(seizePosition.getSubSourcePosition());
        if (diskBeanVm == null) {
            return;
        }
        this.folderBeanVm = diskBeanVm;
        FileManagerFileInfo fileManagerFileInfo = this.folderBeanVm.getModel();
        String classify = folderBeanVm.getClassify();
        // A String switch throws NullPointerException on a null classify. An unmatched value
        // leaves whatever icon a recycled holder showed before.
        switch (classify) {
            case "FOLDER":
                viewFolderIcon.setBackgroundResource(R.drawable.icon_list_thumbnail_folder);break;
            case "video":viewFolderIcon.setBackgroundResource(R.drawable.icon_list_thumbnail_video);break;
            case "music":viewFolderIcon.setBackgroundResource(R.drawable.icon_list_thumbnail_music);break;
        }
        // The selected flag is written by onFocusChange, so a rebound row keeps the focus
        // background that matches its current focus.
        boolean focused = viewFolderBack.isSelected();
        viewFolderBack.setBackgroundResource(focused ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
        viewFolderTitle.setText(fileManagerFileInfo.getFileName());
        path=fileManagerFileInfo.getPath();
        // Directories show no size and hide the play-record text. Only files get the size and
        // record lookup below.
        if (fileManagerFileInfo.isDir()) {
            viewFileSize.setText("");
            viewPlayRecord.setVisibility(View.GONE);
        } else {
            // Each branch divides by 1024 per unit step. For example, 1048576 is 1024², so 3145728
            // bytes gives "3.0MB". Negative sizes and sizes of 1024⁵ bytes or more match no branch
            // and leave fileSizeText null.
            long fileSize = fileManagerFileInfo.getFileSize();
            String fileSizeText = null;
            if (fileSize >= 0 && fileSize < 1024) {
                fileSizeText = (fileSize) + "B";
            } else if (fileSize >= 1024
                    && fileSize < 1048576) {
                // Float division keeps the fraction, e.g. 1536 bytes gives 1.5 and "1.5KB".
                fileSizeText = nf.format((float) fileSize / 1024) + "KB";
            } else if (fileSize >= 1048576
                    && fileSize < 1073741824) {
                fileSizeText = nf.format((float) fileSize / 1024 / 1024) + "MB";
            } else if (fileSize >= 1073741824
                    && fileSize < 1099511627776L) {
                fileSizeText = nf.format((float) fileSize / 1024 / 1024 / 1024) + "GB";
            } else if (fileSize >= 1099511627776L
                    && fileSize < 1125899906842624L) {
                fileSizeText = nf.format((float) fileSize / 1024 / 1024 / 1024 / 1024) + "TB";
            }
            viewFileSize.setText(fileSizeText);
            viewPlayRecord.setVisibility(View.VISIBLE);
            // Both PlayRecordHelper calls use the same file path and this text view. The text view
            // is made visible just before them.
            PlayRecordHelper.getInstance(itemView.getContext()).setRecordUI(fileManagerFileInfo.getPath(), viewPlayRecord);
            PlayRecordHelper.getInstance(itemView.getContext()).registerPlayRecordTV(fileManagerFileInfo.getPath(), viewPlayRecord);
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until an item has been bound or when the adapter has no listener.
        if (v == viewFolderFl) {
            if (folderBeanVm == null) {
                return;
            }
            if (adapter.getOnFolderItemListener() != null) {
                adapter.getOnFolderItemListener().onFolderItemEnterClick(folderBeanVm);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == viewFolderFl) {
            // Mirrors focus into the selected state that onBindViewHolder reads back.
            viewFolderBack.setSelected(hasFocus);
            viewFolderBack.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
            // onKey calls the same animation with false on center press and true on release, so a
            // press looks like losing focus until the key comes up.
            AnimationUtil.onFocusCommonAnimationXY(viewFolderBack, 12, hasFocus);
            if (hasFocus) {
                viewFolderTitle.startMarquee();
            } else {
                viewFolderTitle.stopMarquee();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only directories open the menu. For files the event falls through and is not consumed.
        if (KeyCodeUtil.isMenu(keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (folderBeanVm!=null&&folderBeanVm.getModel().isDir()) {
                showDialog(v);
                return true;
            }
        } else if (KeyCodeUtil.isBack(keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed only from position 7 onward, and only if a listener exists. Earlier
            // rows return false and let Back propagate.
            if (position > 6) {
                if (adapter.getOnFolderItemListener() != null) {
                    adapter.getOnFolderItemListener().onFolderItemBackClick();
                    return true;
                }
            }
        }


        // The press animation does not consume the event. The method returns false here, so the
        // normal click on center still reaches onClick.
        if (v == viewFolderFl) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode)) {
                if (!isKeyDown) {
                    AnimationUtil.onFocusCommonAnimationXY(viewFolderBack, 12, false);
                    isKeyDown = true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(viewFolderBack, 12, true);
                isKeyDown = false;
            }
        }
        return false;
    }

    /**
     * Builds a dialog with a single option, scanning this folder. Its item layout is adjusted
     * through the layout listener below.
     */
    private void showDialog(View v) {
        List<AutoLocationListOptionDialog.OptionItem> optionItems = new ArrayList<>();
        optionItems.add(new AutoLocationListOptionDialog.OptionItem(R.drawable.icon_nfo_scan_white, R.drawable.icon_nfo_scan_black, ResUtil.getString(R.string.dialog_nfo_scan)));

        final AutoLocationListOptionDialog autoLocationListOptionDialog = new AutoLocationListOptionDialog(v.getContext(), optionItems, 300, null);
        autoLocationListOptionDialog.setOnChangeItemViewLayoutListener(new OptionViewHolderOwner.OnChangeItemViewLayoutListener() {
            @Override
            public FrameLayout.LayoutParams getIconLayout() {
                // A 45 by 45 icon with a 30 left margin, scaled to the screen by GonScreenAdapter
                // and centered vertically.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(GonScreenAdapter.getInstance().scaleX(45), GonScreenAdapter.getInstance().scaleY(45));
                layoutParams.setMargins(GonScreenAdapter.getInstance().scaleX(30), 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                return layoutParams;
            }

            @Override
            public FrameLayout.LayoutParams getNameTvLayout() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The name starts at 86 scaled units so it sits to the right of the 30 + 45 icon
                // area.
                layoutParams.setMargins(GonScreenAdapter.getInstance().scaleX(86), 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                return layoutParams;
            }
        });
        // The lambda's position is the chosen option index, not the row field. Index 0 is the scan
        // option. The dialog is dismissed for any index.
        autoLocationListOptionDialog.setListOptionDialogListener((position) -> {
            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();
                    // The folder path comes from folderBeanVm at the time of selection, and
                    // scan_type is fixed at 0.
                    bundle.putString("scan_folder", this.folderBeanVm.getModel().getPath());
                    bundle.putInt("scan_type", 0);
                    MediaScraperActivity.start(v.getContext(), bundle);
                    break;
            }
            autoLocationListOptionDialog.dismiss();
        });
        autoLocationListOptionDialog.show(v);

    }

    /**
     * Stays null until an item with a non-null model has been bound.
     */
    public String getPath() {
        return path;
    }
}
