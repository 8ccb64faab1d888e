/*
 * Binds ShareFileModel rows for a share list that works in one of two modes. In device mode, an
 * entry whose ip is "add" opens a dialog for adding a device, and other entries can show a check
 * mark. In file-list mode, rows are folders and video files. Clicks go to the folder listener in
 * file-list mode and to the item listener in device mode. Device entries marked isSec are first
 * test-connected over SMB on a background thread, and the result is posted back to the main
 * thread.
 */
package com.dalsaria.ralrerix.videoposter.ui.share.widget;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.XTextView;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.share.model.ShareFileModel;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.palaemon.view.DBImageView;
import com.dalsaria.palaemon.view.DBTextView;
import com.dalsaria.palaemon.view.DBView;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import jcifs.CIFSContext;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbFile;

import smb1.Config;

/**
 * The mode flags and listeners are plain fields read at bind and click time, so set them before
 * the list is bound or clicked.
 */
public class ShareListAdapter extends CommonSeizeAdapter<ShareFileModel> {

    /**
     * Used only to prefill the add-device dialog with the network part of this address.
     */
    private String mCurrentIp ;
    /**
     * Only ever set to true, by setFileList; nothing in this class clears it, so an adapter stays
     * in file-list mode once switched.
     */
    private boolean mIsFileList;
    private OnClickFolderListener mListener;
    private OnClickItemListener mItemListener;
    /**
     * When true, device rows other than the "add" entry show the check view and reflect
     * model.isSelect().
     */
    private boolean mIsSelect;
    /**
     * One decimal place for file sizes, e.g. 1.5 for 1536 bytes shown as KB.
     */
    private NumberFormat nf = new DecimalFormat("0.0");

    @Nullable
    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup viewGroup, int viewType) {
        return new ShareViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.share_file_item, viewGroup, false));
    }

    public void setCurrentIP(String ip) {
        mCurrentIp = ip;
    }

    /**
     * Holds one row's views; the row's listeners are re-attached on every bind so they act on the
     * model at the current position.
     */
    class ShareViewHolder  extends BaseViewHolder {

        private DBTextView mTextView;
        private DBImageView mIconView;
        private GonImageView mCheckView;
        private DBView mBgView;
        private XTextView mFileSize;
        private boolean isKeyDown;

        public ShareViewHolder(View itemView) {
            super(itemView);
            mTextView = (DBTextView) itemView.findViewById(R.id.share_file_item_name);
            mIconView = (DBImageView) itemView.findViewById(R.id.share_file_item_icon);
            mCheckView  = (GonImageView) itemView.findViewById(R.id.share_file_item_check);
            mBgView  = (DBView) itemView.findViewById(R.id.share_file_item_bg);
            mFileSize  = (XTextView) itemView.findViewById(R.id.share_file_item_size);
            // The row is given a scaled fixed size, so the inflated layout's own root size is
            // replaced.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(AxisUtil.scaleX(1594), AxisUtil.scaleY(80)));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder baseViewHolder, SeizePosition seizePosition) {
            // Reset first because holders are reused; a row bound in selection mode would
            // otherwise keep a visible check on the next bind.
            mCheckView.setVisibility(View.GONE);
            // A null or out-of-range position skips the content and click setup but still installs
            // the focus and key listeners below.
            if (seizePosition != null && seizePosition.getSubPosition() < getItemCount()) {
                final ShareFileModel model = getItem(seizePosition.getSubPosition());
                if (model == null) {
                    return;
                }
                if (mIsFileList) {
                    mIconView.setImageResource(model.isFile()? R.drawable.icon_list_thumbnail_video :R.drawable.icon_list_thumbnail_folder);
                } else {
                    // The "add" entry is compared with "add".equals, so a model with a null ip
                    // falls to the generic device icon instead of throwing.
                    if ("add".equals(model.getIp())) {
                        mIconView.setImageResource(R.drawable.share_add);
                    } else {
                        mIconView.setImageResource(R.drawable.share_icon_internet_focus);
                        if (mIsSelect) {
                            mCheckView.setVisibility(View.VISIBLE);
                            mCheckView.setSelected(model.isSelect());
                        } else {
                            mCheckView.setVisibility(View.GONE);
                        }
                    }
                }
                // Falls back to the URL when the name is null or blank.
                if (TextUtil.isBlank(model.getName())) {
                    mTextView.setText(model.getUrl());
                } else {
                    mTextView.setText(model.getName());
                }

                // Picks the largest unit whose range contains the length, e.g. 5,242,880 bytes
                // falls in the MB branch and formats as 5.0MB. A length of zero or below, or of
                // 1024 TB and above, matches no branch and leaves size null.
                if (model.isFile()) {
                    long length = model.getLength();
                    String size = null;
                    if (length > 0l && length < 1024) {
                        size = length + "B";  //bytes
                    } else if (length >= 1024l && length < 1024*1024) {
                        size = nf.format(length/1024f) + "KB";
                    } else if (length >= 1024*1024 && length < 1024*1024*1024) {
                        size = nf.format(length/1024f/1024f) + "MB";
                    } else if (length >= 1024*1024*1024 && length < 1024*1024*1024*1024l) {
                        size = nf.format(length/1024f/1024f/1024f) + "GB";
                    } else if (length >= 1024*1024*1024*1024l && length < 1024*1024*1024*1024l*1024) {
                        size = nf.format(length/1024f/1024f/1024f/1024f) + "TB";
                    }
                    mFileSize.setText(size);
                } else {
                    mFileSize.setText("");
                }

                // Set only for valid models, so a recycled row bound at an invalid position keeps
                // the click listener from its previous bind.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(model);
                    }
                });
            }
            // Focus swaps the background and runs the shared focus scale animation on the
            // background view.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    mBgView.setBackgroundResource(hasFocus? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                    AnimationUtil.onFocusCommonAnimationXY(mBgView,12,hasFocus);
                }
            });

            // A centre-key press plays the unfocused animation once, isKeyDown stopping key
            // repeats from replaying it. The ENTER or DPAD_CENTER release plays the focused
            // animation again, so the row shrinks while held and springs back on release.
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode)) {
                        if (!isKeyDown) {
                            AnimationUtil.onFocusCommonAnimationXY(mBgView,12,  false);
                            isKeyDown = true;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER ||
                            keyCode == KeyEvent.KEYCODE_DPAD_CENTER) ) {
                        AnimationUtil.onFocusCommonAnimationXY(mBgView,12, true);
                        isKeyDown = false;
                    }
                    // Returning false lets the click listener still receive the key, so the press
                    // animation and the click both happen.
                    return false;
                }
            });
        }

        /**
         * Uses the model captured at bind time. In file-list mode, files go to playVideo and
         * folders to clickFolder. In device mode, the "add" entry opens an add dialog, isSec
         * entries are test-connected first, and the rest go straight to onClickItem.
         */
        private void click(final ShareFileModel model) {
            if (model == null) {
                return;
            }
            if (mIsFileList) {
                if (mListener == null) {
                    return;
                }
                if (model.isFile()) { //播放
                    mListener.playVideo(model.getUrl());
                } else {
                    mListener.clickFolder(model);
                }
            } else {
                if (model.getIp().equals("add")) {
                    ShareDialog dialog = new ShareDialog(itemView.getContext());
                    dialog.setListener(new ShareDialog.AdDeviceListener() {

                        @Override
                        public void onAddSuccess(String ip, String path, String name, boolean isSec, String userName, String pass) {
                            if (mItemListener != null) {
                                mItemListener.addDevice(ip, path, name, isSec, userName, pass);
                            }
                        }
                    });
                    dialog.show(true, mCurrentIp != null ? mCurrentIp.substring(0, mCurrentIp.lastIndexOf(".") + 1):"");
                } else {
                    if (model.isSec()) {
                        connect(model, mCheckView);
                    } else {
                        if (mItemListener != null) {
                            mItemListener.onClickItem(model);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the SMB check off the main thread and posts every UI step back through a main-looper
     * Handler. checkView is used only for its Context when building a dialog.
     */
    private void connect(final ShareFileModel model, final GonImageView checkView) {
        if (model == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler(Looper.getMainLooper());
                try {
                    PrefsHelper prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();

                    String ip = model.getIp();
                    // Credentials are read from global prefs under keys built from the device IP
                    // plus "_name" and "_password".
                    String name = prefsHelper.getString(ip + "_name");
                    String password = prefsHelper.getString(ip + "_password");
                    // If either value is null or blank, no connection is attempted, and a dialog
                    // in its false-flag mode opens for that IP so credentials can be entered.
                    if (TextUtil.isBlank(name) || TextUtil.isBlank(password)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ShareDialog dialog = new ShareDialog(checkView.getContext());
                                dialog.setListener(new ShareDialog.AdDeviceListener() {
                                    @Override
                                    public void onAddSuccess(String ip, String path, String name, boolean isSec, String userName, String pass) {
                                        if (mItemListener != null) {
                                            mItemListener.addDevice(ip, path, name, isSec, userName, pass);
                                        }
                                    }
                                });
                                dialog.show(false, model.getIp());
                            }
                        });


                        return;
                    }
                    String url = "smb://" + ip + "/";
                    // NTLM credentials with an empty domain, on a context built from the shared
                    // SMB config; the connection targets the share root of the IP.
                    CIFSContext ctx = new BaseContext(Config.getConfig())
                            .withCredentials(new NtlmPasswordAuthenticator("", name, password));
                    try {
                        SmbFile smbFile = new SmbFile(url, ctx);
                        // The nested finally blocks close the file and then the context whether or
                        // not connect throws. A failure to close the context is only logged, so it
                        // alone does not show the dialog.
                        try {
                            smbFile.connect();
                        } finally {
                            smbFile.close();
                        }
                    } finally {
                        try {
                            ctx.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }

                    // Reached only when connect did not throw, so the item click is forwarded only
                    // for a reachable, authenticated device.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mItemListener != null) {
                                mItemListener.onClickItem(model);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including a refused login, opens the same credentials dialog as
                    // missing credentials.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ShareDialog dialog = new ShareDialog(checkView.getContext());
                            dialog.setListener(new ShareDialog.AdDeviceListener() {
                                @Override
                                public void onAddSuccess(String ip, String path, String name, boolean isSec, String userName, String pass) {
                                    if (mItemListener != null) {
                                        mItemListener.addDevice(ip, path, name, isSec, userName, pass);
                                    }
                                }
                            });
                            dialog.show(false, model.getIp());
                        }
                    });
                }
            }
        }).start();
    }

    public void setFileList() {
        mIsFileList = true;
    }

    public void setListener(OnClickFolderListener listener) {
        mListener = listener;
    }

    public void setItemListener(OnClickItemListener listener) {
        mItemListener = listener;
    }

    public void setSelect(boolean select) {
        mIsSelect = select;
    }

    /**
     * Used in file-list mode: a folder click to open it, or a file click with its URL to play it.
     */
    public interface OnClickFolderListener {
        void clickFolder(ShareFileModel model);
        void playVideo(String path);
    }

    /**
     * Used in device mode: a click on a plain or already-verified device, or the details entered
     * in an add or credentials dialog.
     */
    public interface OnClickItemListener {
        void onClickItem(ShareFileModel model);
        void addDevice(String ip, String path, String name, boolean sec, String userName, String pass);
    }
}
