/*
 * Binds SambaFileModel rows into a focus-driven list in one of two modes: a share list of servers
 * plus an "add" entry, or, after setFileList, a file list of folders and videos. Clicking a
 * file-list row hands it to OnClickFolderListener. Clicking a share row either opens a SambaDialog
 * for the add entry, or starts a background thread that probes the server's SMB type. That probe
 * then reports back on the main thread through OnClickItemListener or shows a login dialog. The
 * mode flags, listeners, IP and scan switch are plain fields that the setters write and that
 * binding, key and click handling read at event time.
 */
package com.dalsaria.ralrerix.videoposter.ui.samba.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.XTextView;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui.MediaScraperActivity;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileListModel;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.playrecord.PlayRecordHelper;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;
import com.dalsaria.palaemon.view.DBView;
import com.dalsaria.player.streamserver.helper.SmbHelper;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.ralrerix.ralrerix_base_viewer.base.option.adapter.OptionViewHolderOwner;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe:共享列表适配器
 */

public class SambaListAdapter extends CommonSeizeAdapter<SambaFileModel> {
    /**
     * Only consulted in file-list mode; a null listener makes file-list clicks do nothing.
     */
    private OnClickFolderListener mListener;
    /**
     * Receives connection progress, login results and menu-key releases; every use is
     * null-checked, and onConnectEnd is invoked from the worker thread started in connect.
     */
    private OnClickItemListener mItemListener;
    /**
     * Switches binding and click routing to folders/videos; only setFileList writes it, so once
     * true it stays true for this adapter.
     */
    private boolean mIsFileList;
    /**
     * In share mode, non-add rows show a check mark reflecting SambaFileModel.isSelect and hide
     * the play-record view.
     */
    private boolean mIsSelect;
    /**
     * Stamped onto the add entry before its login dialog opens, so the dialog starts with this
     * address.
     */
    private String mCurrentIp;
    /**
     * Gates the scan option dialog on the menu key; read when the key arrives, so toggling it
     * affects rows already bound.
     */
    private boolean mEnableScan;
    /**
     * One decimal place, e.g. 1536 bytes gives 1536 / 1024 = 1.5, formatted "1.5KB".
     */
    private NumberFormat nf = new DecimalFormat("0.0");

    public SambaListAdapter() {
    }

    /**
     * Every view type gets the same row layout; viewType is ignored.
     */
    @Nullable
    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_file_item, parent, false));
    }

    public void enableScan(boolean enable) {
        this.mEnableScan = enable;
    }

    /**
     * Holds one row's views plus the URL and key state for whatever item it was last bound to.
     */
    class ShareViewHolder extends BaseViewHolder {
        private DBTextView mTextView;
        private DBView mBgView;
        private DBImageView mIconView;
        private GonImageView mCheckView;
        private XTextView mFileSize;
        private XTextView mFilePlayRecord;
        /**
         * Updated only when a real item is bound, so an out-of-range bind leaves the previous URL
         * in place.
         */
        private String url;
        /**
         * Set on the first center-key down and cleared on release, so auto-repeated downs do not
         * restart the press animation.
         */
        private boolean isKeyDown;

        public ShareViewHolder(View itemView) {
            super(itemView);
            mTextView = (DBTextView) itemView.findViewById(R.id.share_file_item_name);
            mIconView = (DBImageView) itemView.findViewById(R.id.share_file_item_icon);
            mCheckView = (GonImageView) itemView.findViewById(R.id.share_file_item_check);
            mBgView = (DBView) itemView.findViewById(R.id.share_file_item_bg);
            mFileSize = (XTextView) itemView.findViewById(R.id.share_file_item_size);
            mFilePlayRecord = (XTextView) itemView.findViewById(R.id.view_play_record);
            // Fixed row size given in design units and scaled to the screen by AxisUtil.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(AxisUtil.scaleX(1594), AxisUtil.scaleY(80)));
        }

        @Override
        public void onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow();
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
            // Holders are recycled, so the check mark is hidden first and shown again only for
            // rows that need it.
            mCheckView.setVisibility(View.GONE);
            final SambaFileModel fileModel;
            // A null position or one past the end binds no content but still installs the focus
            // and key listeners below with a null model.
            if (seizePosition == null || seizePosition.getSubPosition() >= getItemCount()) {
                fileModel = null;
            } else {
                fileModel = getItem(seizePosition.getSubPosition());

                // A null item returns early, leaving views and listeners from the holder's
                // previous binding untouched.
                if (fileModel == null) {
                    return;
                }
                if (mIsFileList) {
                    mIconView.setImageResource(fileModel.isFile() ?
                            R.drawable.icon_list_thumbnail_video :
                            R.drawable.icon_list_thumbnail_folder);
                } else {
                    // Share mode: the add entry gets its own icon and never a check mark; other
                    // rows get the server icon.
                    if (fileModel.isAdd()) {
                        mIconView.setImageResource(R.drawable.share_add);
                    } else {
                        mIconView.setImageResource(R.drawable.share_icon_internet_focus);
                        if (mIsSelect) {
                            mCheckView.setVisibility(View.VISIBLE);
                            mFilePlayRecord.setVisibility(View.INVISIBLE);
                            mCheckView.setSelected(fileModel.isSelect());
                        } else {
                            mCheckView.setVisibility(View.GONE);
                        }
                    }
                }
                // Falls back to the URL when the name is blank, so entries without a name still
                // show text.
                if (TextUtil.isBlank(fileModel.getName())) {
                    mTextView.setText(fileModel.getUrl());
                } else {
                    mTextView.setText(fileModel.getName());
                }
                // Size text picks the largest unit under the value, e.g. 3221225472 bytes is at
                // least 1024^3 and below 1024^4, giving 3221225472 / 1024^3 = "3.0GB". Zero or
                // negative sizes and sizes of 1024^5 or more match no branch and set null text.
                if (fileModel.isFile()) {
                    String fileSizeStringFormat = null;
                    long fileSize = fileModel.getLength();
                    if (fileSize > 0 && fileSize < 1024) {
                        fileSizeStringFormat = fileSize + "B";
                    } else if (fileSize >= 1024 && fileSize < 1024 * 1024) {
                        fileSizeStringFormat = nf.format(fileSize / 1024f) + "KB";
                    } else if (fileSize >= 1024 * 1024 && fileSize < 1024 * 1024 * 1024) {
                        fileSizeStringFormat = nf.format(fileSize / 1024f / 1024f) + "MB";
                    } else if (fileSize >= 1024 * 1024 * 1024 && fileSize < (long) 1024 * 1024 * 1024 * 1024) {
                        fileSizeStringFormat = nf.format(fileSize / 1024f / 1024f / 1024f) + "GB";
                    } else if (fileSize >= (long) 1024 * 1024 * 1024 * 1024 && fileSize < (long) 1024 * 1024 * 1024 * 1024 * 1024) {
                        fileSizeStringFormat = nf.format(fileSize / 1024f / 1024f / 1024f / 1024f) + "TB";
                    }
                    mFileSize.setText(fileSizeStringFormat);
                    // Only files show the play-record view, and it is handed to PlayRecordHelper
                    // with the file's URL.
                    mFilePlayRecord.setVisibility(View.VISIBLE);
                    PlayRecordHelper.getInstance(itemView.getContext()).setRecordUI(fileModel.getUrl(), mFilePlayRecord);
                    PlayRecordHelper.getInstance(itemView.getContext()).registerPlayRecordTV(fileModel.getUrl(), mFilePlayRecord);
                } else {
                    mFileSize.setText("");
                    mFilePlayRecord.setVisibility(View.GONE);
                }
                // 点击item的处理
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(fileModel);
                    }
                });
                url = fileModel.getUrl();
            }

            // Swaps the row background and runs the shared focus scale animation on the background
            // view.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    mBgView.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                    AnimationUtil.onFocusCommonAnimationXY(mBgView, 12, hasFocus);
                }
            });
            // Always returns false, so the default handling, including the click on center, still
            // runs after these branches. The branches are tested in order. A scan-enabled menu
            // down opens the scan dialog. A center down shrinks the row, and a DPAD_CENTER/ENTER
            // release restores it. A KEYCODE_MENU release notifies onClickItemMenu, even after a
            // down that opened the dialog.
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && KeyCodeUtil.isMenu(keyCode) && mEnableScan) {
                        showDialog(v, fileModel);
                    } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                        AnimationUtil.onFocusCommonAnimationXY(mBgView, 12, false);
                        isKeyDown = true;
                    } else if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                        AnimationUtil.onFocusCommonAnimationXY(mBgView, 12, true);
                        isKeyDown = false;
                    } else if ((event.getAction() == KeyEvent.ACTION_UP) && keyCode == KeyEvent.KEYCODE_MENU) {
                        if (mItemListener != null) {
                            mItemListener.onClickItemMenu(fileModel);
                        }
                    }
                    return false;
                }
            });
        }

        /**
         * Returns the URL of the last item bound with content, or null if none has been.
         */
        public String getUrl() {
            return url;
        }

        /**
         * File-list mode plays files and opens folders. Share mode opens the login dialog for the
         * add entry, and otherwise connects, loading stored credentials only when isSec is true.
         */
        private void click(SambaFileModel item) {
            if (item == null) {
                return;
            }

            if (mIsFileList) {
                if (mListener == null) {
                    return;
                }
                if (item.isFile()) {
                    mListener.playVideo(item.getUrl());
                } else {
                    mListener.clickFolder(item);
                }
                return;
            }
            if (item.isAdd()) {
                // The add entry gets the current IP before the dialog shows; a successful login is
                // forwarded to the item listener.
                SambaDialog sambaDialog = new SambaDialog(itemView.getContext());
                item.setIp(mCurrentIp);
                sambaDialog.show(item, true);
                sambaDialog.setSambaDialogListener(new SambaDialogListener() {
                    @Override
                    public void onLoginSuccess(SambaFileModel fileModel) {
                        if (mItemListener != null) {
                            mItemListener.onLoginSuccess(fileModel);
                        }
                    }
                });
                return;
            } else {
                if (item.isSec() == true) {
                    connect(item, mCheckView, true);
                } else {
                    connect(item, mCheckView, false);
                }
            }
        }
    }

    /**
     * 呼出菜单，文件夹时显示扫描选项
     */
    private void showDialog(final View v, final SambaFileModel fileModel) {
        if (fileModel.isFile()) {
            return;
        }
        List<AutoLocationListOptionDialog.OptionItem> items = new ArrayList<>();
        items.add(new AutoLocationListOptionDialog.OptionItem(R.drawable.icon_nfo_scan_white, R.drawable.icon_nfo_scan_black, ResUtil.getString(R.string.dialog_nfo_scan)));
        // Design-unit left margin for each option icon, scaled like the other option sizes.
        final float optionDialogSplitHorizontalPadding = 30;
        final AutoLocationListOptionDialog optionDialog = new AutoLocationListOptionDialog(v.getContext(), items, 300, null);
        optionDialog.setOnChangeItemViewLayoutListener(new OptionViewHolderOwner.OnChangeItemViewLayoutListener() {
            @Override
            public FrameLayout.LayoutParams getIconLayout() {
                // Icon is 45x45 design units, vertically centered, inset by the horizontal padding
                // above.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(GonScreenAdapter.getInstance().scaleX(45), GonScreenAdapter.getInstance().scaleY(45));
                layoutParams.setMargins(GonScreenAdapter.getInstance().scaleX((int) optionDialogSplitHorizontalPadding), 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                return layoutParams;
            }

            @Override
            public FrameLayout.LayoutParams getNameTvLayout() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Name text starts 86 design units from the left, clearing the icon and its
                // margin.
                layoutParams.setMargins(GonScreenAdapter.getInstance().scaleX(86), 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                return layoutParams;
            }
        });
        optionDialog.setListOptionDialogListener(position -> {
            if (position == 0) {
                SambaClientUtil.connectSambaFolder(fileModel, new SambaClientUtil.OnSambaFolderConnectListener() {
                    @Override
                    public void onConnectSambaFolderModelSuccess(SambaFileModel currentSmbFolderModel, List<SambaFileModel> smbFileModels) {
                        // The children become the scan request. Because showDialog already
                        // rejected files, the request is normally the folder's child list, and an
                        // empty or null child list gives an empty request.
                        fileModel.setChildSambaFileList(smbFileModels);
                        List<SambaFileModel> requestList = new ArrayList<>();
                        if (fileModel.isFile()) {
                            requestList.add(fileModel);
                        } else if (!CollectionUtil.isEmpty(fileModel.getChildSambaFileList())) {
                            requestList.addAll(fileModel.getChildSambaFileList());
                        }
                        SambaFileListModel sambaFileListModel = new SambaFileListModel();
                        sambaFileListModel.setList(requestList);
                        // The folder URL, scan type 1 and the serialized child list travel to
                        // MediaScraperActivity in this bundle.
                        Bundle bundle = new Bundle();
                        bundle.putString("scan_folder", fileModel.getUrl());
                        bundle.putInt("scan_type", 1);
                        bundle.putSerializable("scan_smb_model", sambaFileListModel);
                        MediaScraperActivity.start(v.getContext(), bundle);
                    }

                    @Override
                    public void onConnectSambaFolderModelFailed(SambaFileModel fileModel) {
                        // Posting through the view puts the toast on the UI thread whatever thread
                        // reports the failure.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(v.getContext(), v.getContext().getString(R.string.error_network_failed));
                            }
                        });
                    }
                }, false);
            }
            optionDialog.dismiss();
        });
        optionDialog.show(v);
    }

    /**
     * Notifies onConnect on the calling thread, then probes the server on a new thread. When
     * authentication is needed, the credentials come from preferences keyed by URL plus
     * "_name"/"_password". A non-null SMB type from SmbHelper counts as connected and triggers
     * onClickItem; null opens the login dialog.
     */
    private void connect(final SambaFileModel sambaFileModel, final GonImageView checkView, final boolean needAuthentication) {
        if (sambaFileModel == null)
            return;
        if (mItemListener != null) {
            mItemListener.onConnect(sambaFileModel);
        }
        sambaFileModel.isSmb1();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // UI work such as listener callbacks and dialogs is posted to the main looper,
                // because this code runs on the worker thread.
                final Handler handler = new Handler(Looper.getMainLooper());
                PrefsHelper prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
                String ip = sambaFileModel.getIp();
                String userName = null;
                String ps = null;
                if (needAuthentication) {
                    userName = prefsHelper.getString(sambaFileModel.getUrl() + "_name");
                    ps = prefsHelper.getString(sambaFileModel.getUrl() + "_password");
                }
                SmbHelper.getInstance().checkSmbTypeAndConnect(ip, userName, ps);
                Integer smbType = SmbHelper.getInstance().getSmbType(ip);
                // Called on the worker thread, before either outcome is posted to the main thread.
                if (mItemListener != null) {
                    mItemListener.onConnectEnd();
                }
                if (smbType != null) {
                    handler.post(() -> {
                        if (mItemListener != null) {
                            mItemListener.onClickItem(sambaFileModel);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SambaDialog sambaDialog = new SambaDialog(checkView.getContext());
                            sambaDialog.show(sambaFileModel, false);
                            sambaDialog.setSambaDialogListener(new SambaDialogListener() {
                                @Override
                                public void onLoginSuccess(SambaFileModel fileModel) {
                                    if (mItemListener != null) {
                                        mItemListener.onLoginSuccess(fileModel);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }, "T-ConnectListAdapter").start();
    }

    /**
     * Only used when the add entry is clicked; set it before the user can click.
     */
    public void setCurrentIP(String currentIP) {
        this.mCurrentIp = currentIP;
    }

    /**
     * Irreversible: no method here clears file-list mode.
     */
    public void setFileList() {
        mIsFileList = true;
    }

    public void setListener(OnClickFolderListener listener) {
        mListener = listener;
    }

    public void setItemListener(OnClickItemListener listener) {
        mItemListener = listener;
    }

    /**
     * Changes only the flag; visible rows pick it up when they are next bound.
     */
    public void setSelect(boolean select) {
        mIsSelect = select;
    }

    /**
     * Used only in file-list mode: folders open through clickFolder and files play through
     * playVideo with their URL.
     */
    public interface OnClickFolderListener {
        void clickFolder(SambaFileModel item);

        void playVideo(String url);
    }

    /**
     * onConnect and onConnectEnd bracket the background SMB probe; onClickItem follows a
     * successful probe, and onLoginSuccess follows a dialog login.
     */
    public interface OnClickItemListener {
        void onClickItem(SambaFileModel item);

        void onClickItemMenu(SambaFileModel item);

        void onConnect(SambaFileModel item);

        void onLoginSuccess(SambaFileModel item);

        void onConnectEnd();
    }
}
