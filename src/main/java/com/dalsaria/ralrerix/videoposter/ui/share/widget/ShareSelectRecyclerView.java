/*
 * Shows a vertical list of network shares, folders and files as focusable rows for remote-key
 * navigation, each with a check box and a name. Rows come from loadData, which clears every
 * entry's selection first. A check-box click marks an entry only after SambaUtil reaches it, or
 * after the user enters credentials in ShareDialog. Before marking, every entry in the list is
 * cleared, so check-box clicks leave at most one entry selected. Clicks on a row, selection
 * changes and reaching the top row are reported through ShareSelectListener; the adapter's list is
 * the only selection state, and getSelect reads it back.
 */
package com.dalsaria.ralrerix.videoposter.ui.share.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.share.SambaUtil;
import com.dalsaria.ralrerix.videoposter.ui.share.model.ShareFileModel;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.NetInfoUtil;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectRecyclerView extends DBVerticalRecyclerView {

    private ShareSelectAdapter mAdapter;
    /**
     * Only picks the icon for non-file entries: the scan-net icon when true, the folder icon when
     * false.
     */
    private boolean mIsFirstPage;
    /**
     * Outer-class field, so one pressed flag is shared by every row's key handler rather than kept
     * per row.
     */
    private boolean mIsOnKey;

    public ShareSelectRecyclerView(Context context) {
        super(context);
        init();
    }

    public ShareSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareSelectRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mIsFirstPage = true;
        // Without an item animator, the notifyDataSetChanged calls after each selection change
        // redraw rows without change animations.
        setItemAnimator(null);
        mAdapter = new ShareSelectAdapter();
        CommonRecyclerAdapter commonRecyclerAdapter = CommonRecyclerAdapter.single(mAdapter);
        commonRecyclerAdapter.setHasStableIds(true);
        setAdapter(commonRecyclerAdapter);
    }

    /**
     * Each incoming model has its selection cleared, so a reloaded list starts with nothing
     * selected. The listener's changeSelect runs before the new list is handed to the adapter.
     */
    public void loadData(List<ShareFileModel> dataList) {
        if (dataList != null && dataList.size() > 0) {
            for (ShareFileModel shareFileModel : dataList) {
                shareFileModel.setSelect(false);
            }
        }
        if (mListener != null) {
            mListener.changeSelect();
        }
        mAdapter.setList(dataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list of the selected entries in adapter order. It is empty when nothing is
     * selected, and with check-box selection it holds at most one entry.
     */
    public List<ShareFileModel> getSelect() {
        List<ShareFileModel> list = mAdapter.getList();
        List<ShareFileModel> selectList = new ArrayList<>();
        for (ShareFileModel shareFileModel : list) {
            if (shareFileModel.isSelect()) {
                selectList.add(shareFileModel);
            }
        }
        return selectList;
    }

    /**
     * Clears the flag on every entry. Callers then either mark one entry or leave none selected
     * before redrawing.
     */
    private void resetState() {
        for(ShareFileModel shareFileModel:mAdapter.getList()){
            shareFileModel.setSelect(false);
        }
    }
    private ShareSelectListener mListener;

    public void setListener(ShareSelectListener listener) {
        this.mListener = listener;
    }

    public void setIsFirstPage(boolean isFirstPage) {
        this.mIsFirstPage = isFirstPage;
    }

    /**
     * Opens ShareDialog to add a device. On success it builds a selected, non-file model from the
     * dialog's values and passes it, with the user name and password, to the listener rather than
     * adding it to this list.
     */
    private void addDevice() {
        ShareDialog shareDialog = new ShareDialog(getContext());
        shareDialog.setListener(new ShareDialog.AdDeviceListener() {
            @Override
            public void onAddSuccess(String ip, String url, String name, boolean isSec, String userName, String password) {
                if (mListener != null) {
                    ShareFileModel shareFileModel=new ShareFileModel();
                    shareFileModel.setIp(ip);
                    shareFileModel.setFile(false);
                    shareFileModel.setName(name);
                    shareFileModel.setSelect(true);
                    shareFileModel.setSec(isSec);
                    shareFileModel.setUrl(url);
                    mListener.addDevices(shareFileModel,userName,password);
                }
            }
        });
        String ip = NetInfoUtil.getDeviceIP(getContext());
        if (ip != null) {
            ip = ip.substring(0, ip.lastIndexOf(".") + 1);
        }
        shareDialog.show(true, ip);
    }
    class ShareSelectAdapter extends CommonSeizeAdapter<ShareFileModel> {

        private ShareSelectAdapter() {
        }

        @Override
        public @Nullable
        BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
            return new ShareSelectViewHolder(
                    LayoutInflater.from(ShareSelectRecyclerView.this.getContext())
                            .inflate(R.layout.share_select_item, parent, false)
            );
        }

    }

    /**
     * One holder also acts as the key listener for both of its clickable areas, the check box and
     * the name row.
     */
    class ShareSelectViewHolder extends BaseViewHolder implements OnKeyListener {
        private View mCheckContainer;
        private View mCheckBgView;
        private View mCheckIconView;
        private View mNetContainer;
        private View mNetBgView;
        private GonImageView mIconView;
        private GonTextView mNetNameView;

        ShareSelectViewHolder(View itemView) {
            super(itemView);
            mCheckBgView = itemView.findViewById(R.id.share_select_item_check_bg);
            mCheckContainer = itemView.findViewById(R.id.share_select_item_check);
            mCheckIconView = itemView.findViewById(R.id.share_select_item_check_button);
            mNetContainer = itemView.findViewById(R.id.share_select_item_net_container);
            mNetBgView = itemView.findViewById(R.id.share_select_item_net_bg);
            mIconView = itemView.findViewById(R.id.share_select_item_net_icon);
            mNetNameView = itemView.findViewById(R.id.share_select_item_net_name);

            mNetContainer.setOnKeyListener(this);
            mCheckContainer.setOnKeyListener(this);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, SeizePosition absolutePosition) {
            // With no list installed there is nothing to bind, so the row keeps whatever it showed
            // last.
            if (mAdapter.getList() == null) {
                return;
            }
            if (absolutePosition != null && absolutePosition.getSubPosition() < mAdapter.getList().size()) {
                final ShareFileModel shareFileModel = mAdapter.getList().get(absolutePosition.getSubPosition());
                // Recycled holders may come from an "add" row whose check box was hidden, so
                // visibility is reset before the type is checked.
                mCheckContainer.setVisibility(View.VISIBLE);
                // An entry whose IP is "add" is the add-device row: no check box, the add icon,
                // and a focusable name row that opens the add dialog.
                if ("add".equals(shareFileModel.getIp())) {
                    mCheckContainer.setVisibility(View.GONE);
                    mIconView.setImageResource(R.drawable.share_add);
                    mNetContainer.setFocusable(true);
                    mNetContainer.setFocusableInTouchMode(true);
                } else {
                    if (shareFileModel.isFile()) {
                        mIconView.setImageResource(R.drawable.icon_list_thumbnail_video);
                        // File rows cannot take focus on the name row, so the remote cannot open
                        // them; only the check box stays reachable.
                        mNetContainer.setFocusable(false);
                        mNetContainer.setFocusableInTouchMode(false);
                    } else {
                        mIconView.setImageResource(mIsFirstPage ? R.drawable.icon_scan_net : R.drawable.icon_list_thumbnail_folder);
                        mNetContainer.setFocusable(true);
                        mNetContainer.setFocusableInTouchMode(true);
                    }
                }
                mNetNameView.setText(shareFileModel.getName());
                mCheckIconView.setSelected(shareFileModel.isSelect());
                // Listeners are rebuilt on every bind so that each closure holds the model
                // currently shown in this row.
                mCheckContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean isFocus) {
                        mCheckBgView.setBackgroundResource(isFocus ? R.drawable.default_focus_bg
                                : R.color.transparent);
                        AnimationUtil.onFocusCommonAnimationXY(mCheckBgView, 12, isFocus);
                    }
                });
                mNetContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean isFocus) {
                        mNetBgView.setBackgroundResource(isFocus ? R.drawable.default_focus_bg
                                : R.color.color_0DFFFFFF);
                        AnimationUtil.onFocusCommonAnimationXY(mNetBgView, 12, isFocus);
                    }
                });
                mNetContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("add".equals(shareFileModel.getIp())) {
                            addDevice();
                        } else {
                            if (mListener != null) {
                                mListener.clickFolder(shareFileModel);
                            }
                        }
                    }
                });
                mCheckContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a selected entry clears all selection rather than toggling just
                        // this one. An unselected entry is only marked once a connection check
                        // succeeds.
                        if (shareFileModel.isSelect()) {
                            resetState();
                            if (mListener != null) {
                                mListener.changeSelect();
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            checkCanConnect(shareFileModel);
                        }
                    }
                });
            }
        }

        /**
         * Tries to connect with no credentials. If the folder listing arrives, the entry becomes
         * the single selection. If SambaUtil asks for an account, the password dialog takes over.
         */
        private void checkCanConnect(final ShareFileModel shareFileModel) {
            if (shareFileModel != null) {
                SambaUtil.connectFolder(shareFileModel, new SambaUtil.FolderListener() {
                    @Override
                    public void onReceiverFolderList(List<ShareFileModel> list) {
                        resetState();
                        shareFileModel.setSelect(true);
                        if (mListener != null) {
                            mListener.changeSelect();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void checkAccount(final ShareFileModel shareFileModel) {
                        showPassDialog(shareFileModel);
                    }
                }, null, null);

            }
        }
        //获取账密后进行连接
        private void showPassDialog(final ShareFileModel shareFileModel) {
            // On success the entry becomes the single selection and the credentials go to the
            // listener's checkAuth; this method does not reconnect.
            ShareDialog shareDialog = new ShareDialog(ShareSelectRecyclerView.this.getContext());
            shareDialog.setListener(new ShareDialog.AdDeviceListener() {
                @Override
                public void onAddSuccess(String ip, String path, String name, final boolean isSec, final String user, final String password) {
                    resetState();
                    shareFileModel.setSec(isSec);
                    shareFileModel.setSelect(true);
                    if (mListener != null) {
                        mListener.checkAuth(user,password);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
            if (shareFileModel.getUrl().equals("smb://" + shareFileModel.getIp() + "/")) {
                shareDialog.show(false, shareFileModel.getIp());
            } else {
                shareDialog.showFolder(shareFileModel.getUrl());
            }
        }
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (view == mCheckContainer) {
                // Key-down shrinks the focus background once; the shared flag stops auto-repeat
                // downs from replaying it until the matching key-up restores it.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        KeyCodeUtil.isCenter(keyCode) && !mIsOnKey) {
                    //按下
                    AnimationUtil.onFocusCommonAnimationXY(mCheckBgView, 12, false);
                    mIsOnKey = true;
                } else if (event.getAction() == KeyEvent.ACTION_UP&&(keyCode==KeyEvent.KEYCODE_DPAD_CENTER||keyCode==KeyEvent.KEYCODE_ENTER)) {
                    //弹起
                    AnimationUtil.onFocusCommonAnimationXY(mCheckBgView, 12, true);
                    mIsOnKey = false;
                }
            } else if (view == mNetContainer) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        KeyCodeUtil.isCenter(keyCode)&& !mIsOnKey) {
                    //按下
                    AnimationUtil.onFocusCommonAnimationXY(mNetBgView, 12, false);
                    mIsOnKey = true;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        &&KeyCodeUtil.isCenter(keyCode)) {
                    //弹起
                    AnimationUtil.onFocusCommonAnimationXY(mNetBgView, 12, true);
                    mIsOnKey = false;
                }
            }
            // Returning false lets the view still handle the key, so the click listeners set in
            // onBindViewHolder run as usual.
            return false;
        }
    }


    /**
     * Callbacks through which the host screen reacts to add-device results, credential entry, row
     * clicks, selection changes and moving focus above the list.
     */
    public interface ShareSelectListener {

        /**
         * Gets a model built from the add dialog, already marked selected, plus the credentials
         * typed there.
         */
        void addDevices(ShareFileModel shareFileModel,String user,String password);

        /**
         * Gets credentials entered for the entry that was just marked selected; it can be located
         * through getSelect.
         */
        void checkAuth(String user, String password);


        /**
         * Fires for a click on the name row of any entry other than the add row.
         */
        void clickFolder(ShareFileModel shareFileModel);

        /**
         * Fires after the selection may have changed, including when loadData resets it.
         */
        void changeSelect();

        void focusUp();
    }
    @Override
    public boolean up() {
        //如果在第一行，则返回到顶部
        if (getSelectedPosition() == 0 && mListener != null) {
            mListener.focusUp();
        }
        return super.up();
    }
}
