/*
 * Shows a vertical list of Samba entries in which each row has a focusable name area and a check
 * box, and it reports to a SambaSelectListener. The loadData method fills the list. Clicking a
 * check box marks the entry as checkSelecting. A file entry then goes straight to the success
 * callback, while a folder entry is connected through SambaClientUtil with this view as the
 * callback. Each connection result is posted to the view's Handler. On success, every selection is
 * cleared and that entry is selected. On failure, a login dialog opens and the entry is selected
 * after login. One mIsOnKey flag is shared by every row holder.
 */
package com.dalsaria.ralrerix.videoposter.ui.samba.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.palaemon.layout.DBVerticalRecyclerView;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.util.ArrayList;
import java.util.List;

public class SambaSelectRecyclerView extends DBVerticalRecyclerView implements SambaClientUtil.OnSambaFolderConnectListener {

    /**
     * Holds the row list that every holder reads by sub-position; init wraps it in a
     * CommonRecyclerAdapter.
     */
    private ShareSelectAdapter mAdapter;
    private SambaSelectListener mListener;

    /**
     * Holds the ip from the latest loadData call; addDevice copies it onto the add entry before
     * showing the dialog.
     */
    private String currentIp;

    /**
     * Picks the scan-network icon (true) or the folder icon (false) for rows that are neither
     * files nor the add entry; it starts as true.
     */
    private boolean mIsFirstPage;

    /**
     * Is set on the first center-key ACTION_DOWN and cleared on ACTION_UP, so repeated down events
     * from a held key don't replay the press animation.
     */
    private boolean mIsOnKey;

    /**
     * Created on the thread that builds the view, so posted connection results run on that thread.
     */
    private Handler handler = new Handler();

    public SambaSelectRecyclerView(Context context) {
        super(context);
        init();
    }

    public SambaSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SambaSelectRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A null item animator stops notifyDataSetChanged from animating rows, and stable IDs are set
     * on the wrapping adapter that the RecyclerView actually uses.
     */
    private void init() {
        mIsFirstPage = true;
        setItemAnimator(null);
        mAdapter = new ShareSelectAdapter();
        CommonRecyclerAdapter adapter = CommonRecyclerAdapter.single(mAdapter);
        adapter.setHasStableIds(true);
        setAdapter(adapter);
    }

    /**
     * Changes the caller's list in place, and a null or empty list is replaced by a new one.
     * Selections are cleared and the listener is told before the rows change. Example: [A, add]
     * with isShowAdd true becomes [A, newAdd], and with false it becomes [A].
     */
    public void loadData(List<SambaFileModel> data, String ip, boolean isShowAdd) {
        this.currentIp = ip;
        if (CollectionUtil.isEmpty(data)) {
            data = new ArrayList<>();
        }
        for (SambaFileModel sambaFileModel : data) {
            sambaFileModel.setSelect(false);
        }
        if (mListener != null) {
            mListener.updateUIAccordingToSelect();
        }
        // The break right after remove is required, because continuing a for-each loop over a list
        // that was just changed would throw ConcurrentModificationException; only the first add
        // entry is dropped.
        for (SambaFileModel sambaFileModel : data) {
            if (sambaFileModel.isAdd()) {
                try {
                    data.remove(sambaFileModel);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
            }
        }
        // The new add entry is appended, so it is always the last row and carries the given ip and
        // a localized name.
        if (isShowAdd) {
            SambaFileModel sambaFileModel = new SambaFileModel();
            sambaFileModel.setIp(ip);
            sambaFileModel.setAdd(true);
            sambaFileModel.setName(getContext().getString(R.string.network_share_add_by_user));
            data.add(sambaFileModel);
        }
        mAdapter.setList(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Scans in list order and returns the earliest selected entry, or null when nothing is
     * selected.
     */
    public SambaFileModel getFirstSelectModel() {
        List<SambaFileModel> data = mAdapter.getList();
        for (SambaFileModel sambaFileModel : data) {
            if (sambaFileModel.isSelect()) {
                return sambaFileModel;
            }
        }
        return null;
    }

    /**
     * The connection may report from another thread, so the UI update is posted to the handler.
     */
    @Override
    public void onConnectSambaFolderModelSuccess(final SambaFileModel sambaFileModel, final List<SambaFileModel> childSambaFileModels) {
        handler.post(() -> updateSelectUI(sambaFileModel, childSambaFileModels));
    }

    /**
     * Opens the dialog in non-add mode for the failed entry; after a successful login that entry
     * is selected with no child list.
     */
    @Override
    public void onConnectSambaFolderModelFailed(final SambaFileModel sambaFileModel) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SambaDialog dialog = new SambaDialog(getContext());
                dialog.show(sambaFileModel, false);
                dialog.setSambaDialogListener(new SambaDialogListener() {
                    @Override
                    public void onLoginSuccess(SambaFileModel model) {
                        super.onLoginSuccess(model);
                        updateSelectUI(sambaFileModel, null);
                    }
                });
            }
        });

    }

    /**
     * Clears every selection first, so a successful check leaves only this entry selected. An
     * entry not marked checkSelecting is not selected, but the listener and the rows are still
     * refreshed.
     */
    private void updateSelectUI(SambaFileModel sambaFileModel, List<SambaFileModel> childSambaFileModels) {
        resetState();

        if (sambaFileModel.isCheckSelecting()) {
            sambaFileModel.setCheckSelecting(false);
            sambaFileModel.setSelect(true);
            sambaFileModel.setChildSambaFileList(childSambaFileModels);
        }
        if (mListener != null) {
            mListener.updateUIAccordingToSelect();
        }

        mAdapter.notifyDataSetChanged();
    }

    private void resetState() {
        List<SambaFileModel> list = mAdapter.getList();
        for (SambaFileModel sambaFileModel : list) {
            sambaFileModel.setSelect(false);
        }
    }


    public void setListener(SambaSelectListener listener) {
        this.mListener = listener;
    }

    public void setIsFirstPage(boolean isFirstPage) {
        this.mIsFirstPage = isFirstPage;
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }


    /**
     * Both the name area and the check area share this holder's key listener for the press
     * animation.
     */
    class ShareSelectViewHolder extends BaseViewHolder implements View.OnKeyListener {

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
            mIconView = (GonImageView) itemView.findViewById(R.id.share_select_item_net_icon);
            mNetNameView = (GonTextView) itemView.findViewById(R.id.share_select_item_net_name);

            mNetContainer.setOnKeyListener(this);
            mCheckContainer.setOnKeyListener(this);
        }

        /**
         * The sub-position indexes mAdapter's list, and an out-of-range position leaves the holder
         * unbound.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
            if (mAdapter.getList() == null) {
                return;
            }
            if (seizePosition != null && seizePosition.getSubPosition() < mAdapter.getList().size()) {
                final SambaFileModel sambaFileModel = mAdapter.getList().get(seizePosition.getSubPosition());
                // Holders are reused, so the check area is made visible again before an add row
                // hides it.
                mCheckContainer.setVisibility(VISIBLE);

                if (sambaFileModel.isAdd()) {
                    mCheckContainer.setVisibility(GONE);
                    mIconView.setImageResource(R.drawable.share_add);
                    mNetContainer.setFocusable(true);
                    mNetContainer.setFocusableInTouchMode(true);
                } else if (sambaFileModel.isFile()) {
                    mIconView.setImageResource(R.drawable.icon_list_thumbnail_video);
                    mNetContainer.setFocusable(false);
                    mNetContainer.setFocusableInTouchMode(false);
                } else {
                    mIconView.setImageResource(mIsFirstPage ? R.drawable.icon_scan_net : R.drawable.icon_list_thumbnail_folder);
                    mNetContainer.setFocusable(true);
                    mNetContainer.setFocusableInTouchMode(true);
                }
                mNetNameView.setText(sambaFileModel.getName());
                mCheckIconView.setSelected(sambaFileModel.isSelect());


                mCheckContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        mCheckBgView.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.transparent);
                        AnimationUtil.onFocusCommonAnimationXY(mCheckBgView, 12, hasFocus);
                    }
                });

                mNetContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        mNetBgView.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                        AnimationUtil.onFocusCommonAnimationXY(mNetBgView, 12, hasFocus);
                    }
                });

                // The add row opens the device dialog, and any other row is passed to the listener
                // as a folder click.
                mNetContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sambaFileModel.isAdd()) {
                            addDevice(sambaFileModel);
                        } else {
                            if (mListener != null) {
                                mListener.clickFolder(sambaFileModel);
                            }
                        }
                    }
                });

                // Files skip the network connection and go straight to the success callback with
                // no children, while folders connect with this view as the callback.
                mCheckContainer.setOnClickListener(v -> {
                    if (sambaFileModel.isFile()) {
                        sambaFileModel.setCheckSelecting(true);
                        onConnectSambaFolderModelSuccess(sambaFileModel, null);
                        return;
                    }
                    sambaFileModel.setCheckSelecting(true);
                    SambaClientUtil.connectSambaFolder(sambaFileModel, SambaSelectRecyclerView.this, false);
                });
            }


        }

        /**
         * Shrinks the focused background on center-key down and restores it on up. The check area
         * tests DPAD_CENTER or ENTER on up, and the name area uses KeyCodeUtil.isCenter. It
         * returns false so the normal click still happens.
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (v == mCheckContainer) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && KeyCodeUtil.isCenter(keyCode)) {
                    if (!mIsOnKey) {
                        AnimationUtil.onFocusCommonAnimationXY(mCheckBgView, 12, false);
                        mIsOnKey = true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    AnimationUtil.onFocusCommonAnimationXY(mCheckBgView, 12, true);
                    mIsOnKey = false;
                }
            } else if (v == mNetContainer) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && KeyCodeUtil.isCenter(keyCode)) {
                    if (!mIsOnKey) {
                        AnimationUtil.onFocusCommonAnimationXY(mNetBgView, 12, false);
                        mIsOnKey = true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP && KeyCodeUtil.isCenter(keyCode)) {
                    AnimationUtil.onFocusCommonAnimationXY(mNetBgView, 12, true);
                    mIsOnKey = false;
                }
            }
            return false;
        }
    }

    /**
     * Opens the dialog in add mode. A successful login is handed to the listener instead of
     * selecting a row.
     */
    private void addDevice(SambaFileModel sambaFileModel) {
        SambaDialog dialog = new SambaDialog(getContext());
        sambaFileModel.setIp(currentIp);
        dialog.show(sambaFileModel, true);
        dialog.setSambaDialogListener(new SambaDialogListener() {
            @Override
            public void onLoginSuccess(SambaFileModel loggedInModel) {
                if (mListener != null) {
                    mListener.onLoginSuccess(loggedInModel);
                }
            }
        });
    }

    /**
     * The view holder comes from inflating share_select_item, and the list itself is kept by
     * CommonSeizeAdapter.
     */
    class ShareSelectAdapter extends CommonSeizeAdapter<SambaFileModel> {

        private ShareSelectAdapter() {
        }

        @Override
        @Nullable
        public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
            return new ShareSelectViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.share_select_item, parent, false));
        }

    }

    /**
     * When the first row is selected, the listener is told before the default up movement runs.
     */
    @Override
    public boolean up() {
        if (getSelectedPosition() == 0) {
            if (mListener != null) {
                mListener.focusUp();
            }
        }
        return super.up();
    }

    /**
     * Callbacks for focus leaving the top, clicks on folder rows, logins from the add dialog, and
     * changes in selection.
     */
    public interface SambaSelectListener {
        void focusUp();

        void clickFolder(SambaFileModel sambaFileModel);

        void onLoginSuccess(SambaFileModel sambaFileModel);

        void updateUIAccordingToSelect();
    }
}
