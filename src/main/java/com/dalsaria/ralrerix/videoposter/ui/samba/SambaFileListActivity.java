/*
 * Browses a Samba share one folder at a time. launcher passes the starting folder as an extra,
 * initData reads it, and connect asks SambaClientUtil to list it with this activity as the
 * callback. A listing returns through onConnectSambaFolderModelSuccess or
 * onConnectSambaFolderModelFailed and is posted to the main thread, where it is shown only if that
 * folder is still currentSambaFolderModel; a failure opens a login dialog whose success
 * reconnects. Clicking a folder goes down through refreshView, and back goes up to mParentModel,
 * focusing the folder just left. Four sort buttons reorder folders and files apart and store the
 * choice, and a broadcast receiver plays the next media file of the shown list when the player
 * reports one finished.
 */
package com.dalsaria.ralrerix.videoposter.ui.samba;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;
import com.dalsaria.ralrerix.videoposter.ui.samba.sort.SambaFileSortHelper;
import com.dalsaria.ralrerix.videoposter.ui.samba.sort.SambaFileSortTimeHelper;
import com.dalsaria.ralrerix.videoposter.ui.samba.sort.SortConstants;
import com.dalsaria.ralrerix.videoposter.ui.samba.widget.SambaDialog;
import com.dalsaria.ralrerix.videoposter.ui.samba.widget.SambaDialogListener;
import com.dalsaria.ralrerix.videoposter.ui.samba.widget.SambaListView;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.playrecord.PlayRecordHelper;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SambaFileListActivity extends BaseActivity implements SambaClientUtil.OnSambaFolderConnectListener {

    /**
     * Extra key under which launcher stores the starting folder and initData reads it back.
     */
    private static final String ROOT = "root";

    private View mLoadingView;
    private View mEmptyView;
    private TextView mTitleView;
    private SambaMediaPlayFinishReceiver sambaMediaPlayFinishReceiver;
    private SambaListView mListView;

    /**
     * Parent of the folder on screen, taken from the model in refreshView; it stays null at the
     * starting folder, so back there is passed on to the base class.
     */
    private SambaFileModel mParentModel;
    /**
     * Name of the folder on screen; on back it becomes mPositionName so this folder gets focus in
     * the parent's listing.
     */
    private String mParentName;
    /**
     * Name of the entry to focus when the next listing arrives; null or blank means the first row.
     */
    private String mPositionName;
    /**
     * Created in onCreate, so its posts run on the main thread; listing results and the failure
     * dialog go through it, and onDestroy clears its queue.
     */
    private Handler mHandler;

    private TextView mNameNegativeView;
    private TextView mNamePositiveView;
    private TextView mTimeNegativeView;
    private TextView mTimePositiveView;

    private PrefsHelper mPrefsHelper;
    /**
     * Holds one of the four SortConstants values in memory, while the preference stores 6..9
     * instead (see setSort).
     */
    private int mSortType;
    private int mSelectColor, mNormalColor;

    /**
     * Folder whose listing is wanted now; a result or failure for any other folder is dropped.
     */
    private SambaFileModel currentSambaFolderModel;

    /**
     * Does nothing on a null context; a context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launcher(Context context, SambaFileModel sambaFolderModel) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SambaFileListActivity.class);
        intent.putExtra(ROOT, sambaFolderModel);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samba_client);
        initView();
        initData();
    }

    private void initView() {
        mHandler = new Handler();
        mParentModel = null;
        mLoadingView = findViewById(R.id.activity_samba_loading);
        mLoadingView.setVisibility(View.VISIBLE);
        mTitleView = findViewById(R.id.activity_samba_title);
        mListView = findViewById(R.id.activity_samba_recycler_view);
        mEmptyView = findViewById(R.id.activity_samba_no_file);

        mPositionName = null;
        mListView.setListener(new SambaListView.OnClickFolderListener() {
            @Override
            public void clickFolder(SambaFileModel sambaFileModel) {
                // When the folder on screen ends in BDMV and its current listing holds a folder
                // ending in PLAYLIST, the click opens the player on that folder's index.bdmv
                // instead of going down; this check only runs while sSambaInit is set.
                if (RalrerixMediaUtil.sSambaInit) {
                    if (null != mListView && null != mListView.getData() && !mListView.getData().isEmpty()) {
                        if (null != currentSambaFolderModel && !TextUtils.isEmpty(currentSambaFolderModel.getName()) && currentSambaFolderModel.getName().endsWith("BDMV")) {
                            for (SambaFileModel model : mListView.getData()) {
                                if (!model.isFile() && !TextUtils.isEmpty(model.getName()) && model.getName().endsWith("PLAYLIST")) {
                                    PlayerActivity.launcher(SambaFileListActivity.this, currentSambaFolderModel.getUrl() + "index.bdmv", 105);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Going down into a new folder focuses its first row.
                mPositionName = null;
                refreshView(sambaFileModel);
            }

            @Override
            public void playVideo(String videoUrl) {
                SambaClientUtil.play(SambaFileListActivity.this, videoUrl, 1,105,-1);
            }

            @Override
            public void requestFocusUp() {
                // connect made the sort buttons unfocusable, so they are made focusable again
                // before focus moves up to the time-ascending button.
                getFocus();
                mTimePositiveView.requestFocus();
            }
        });

        mTimePositiveView = findViewById(R.id.activity_samba_time_positive);
        mTimeNegativeView = findViewById(R.id.activity_samba_time_negative);
        mNameNegativeView = findViewById(R.id.activity_samba_name_negative);
        mNamePositiveView = findViewById(R.id.activity_samba_name_positive);

        mTimeNegativeView.setOnClickListener(mOnSortListener);
        mTimePositiveView.setOnClickListener(mOnSortListener);
        mNameNegativeView.setOnClickListener(mOnSortListener);
        mNamePositiveView.setOnClickListener(mOnSortListener);

        mTimePositiveView.setOnFocusChangeListener(onFocusChangeListener);
        mTimeNegativeView.setOnFocusChangeListener(onFocusChangeListener);
        mNamePositiveView.setOnFocusChangeListener(onFocusChangeListener);
        mNameNegativeView.setOnFocusChangeListener(onFocusChangeListener);

        mPrefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
        // The matching button is highlighted below; any other stored value is kept as read and
        // highlights no button.
        mSortType = mPrefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT");
        mSelectColor = getResources().getColor(R.color.color_21C9FD);
        mNormalColor = getResources().getColor(R.color.color_FFFFFF_a80);
        // stored values 6..9 map to the in-memory sort types 0..3
        switch (mSortType) {
            case 0:
            case 6:
                mSortType = SortConstants.SORT_NAME_P;
                mNamePositiveView.setTextColor(mSelectColor);
                break;
            case 7:
                mSortType = SortConstants.SORT_NAME_N;
                mNameNegativeView.setTextColor(mSelectColor);
                break;
            case 8:
                mSortType = SortConstants.SORT_TIME_P;
                mTimePositiveView.setTextColor(mSelectColor);
                break;
            case 9:
                mSortType = SortConstants.SORT_TIME_N;
                mTimeNegativeView.setTextColor(mSelectColor);
                break;
            default:
                break;
        }

        // The receiver holds this activity only weakly; it is registered here and unregistered in
        // onDestroy.
        sambaMediaPlayFinishReceiver = new SambaMediaPlayFinishReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalsaria.player.playfinish.samba");
        registerReceiver(sambaMediaPlayFinishReceiver, filter);
    }

    private void initData() {
        try {
            // Without a starting folder the activity closes at once.
            currentSambaFolderModel = (SambaFileModel) getIntent().getSerializableExtra(ROOT);
            if (null == currentSambaFolderModel) {
                finish();
                return;
            }
            String url = currentSambaFolderModel.getUrl();
            mTitleView.setText(url);
            mParentName = url.substring(0, url.length() - 1);

            connect();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The folder becomes current before the null check, so even a null argument makes any pending
     * result for the old folder be dropped. The list is emptied and the loading view shown until
     * the new listing arrives.
     */
    private void refreshView(SambaFileModel sambaFileModel) {
        currentSambaFolderModel = sambaFileModel;
        if (null == sambaFileModel) {
            return;
        }
        mParentName = sambaFileModel.getName();
        mTitleView.setText(mParentName);
        mParentModel = sambaFileModel.getParent();
        mListView.setData(null);
        mLoadingView.setVisibility(View.VISIBLE);
        connect();
    }

    /**
     * The sort buttons are made unfocusable while loading so focus cannot land on them over an
     * empty list; requestFocusUp restores them.
     */
    private void connect() {
        clearFocus();
        showLoading();
        SambaClientUtil.connectSambaFolder(currentSambaFolderModel, this, true);
    }

    /**
     * Called from the connect callback with the folder the listing belongs to; the UI work is
     * posted to the main thread.
     */
    private void setData(final SambaFileModel folder, final List<SambaFileModel> data) {
        // a Blu-ray folder is played directly through its index.bdmv
        if (RalrerixMediaUtil.sSambaInit) {
            if (null != currentSambaFolderModel && !TextUtils.isEmpty(currentSambaFolderModel.getName()) && !currentSambaFolderModel.isFile() && currentSambaFolderModel.getName().endsWith("BDMV")) {
                if (null != data && !data.isEmpty()) {
                    for (SambaFileModel model : data) {
                        if (!model.isFile() && !TextUtils.isEmpty(model.getName()) && model.getName().endsWith("PLAYLIST")) {
                            PlayerActivity.launcher(SambaFileListActivity.this, currentSambaFolderModel.getUrl() + "index.bdmv", 105);
                        }
                    }
                }
            }
        }
        mHandler.post(() -> {
            // The listing of a folder left meanwhile (back, or another folder opened) is dropped.
            if (folder != currentSambaFolderModel) {
                return;
            }
            // A null or empty listing shows the empty view and hides both the list and the
            // spinner.
            if (null == data || data.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mLoadingView.clearAnimation();
                mLoadingView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // sort treats everything before the first file as folders, so it relies on
                // receiving a list with folders first.
                sort(SambaClientUtil.sort(data));
                mLoadingView.clearAnimation();
                mLoadingView.setVisibility(View.GONE);
                // The row named mPositionName gets focus, so returning from "movies" focuses the
                // "movies" entry of the parent; with no match row 0 is focused.
                int position = 0;
                if (!TextUtil.isBlank(mPositionName)) {
                    for (SambaFileModel model : data) {
                        if (model.getName().equals(mPositionName)) {
                            position = data.indexOf(model);
                            break;
                        }
                    }
                }
                mListView.requestFocused(position);
            }
        });
    }

    /**
     * Back with a parent goes up one level. The folder being left becomes the focus target, play
     * records for every listed entry are unregistered, and the parent is loaded. At the starting
     * folder, or for any other key, the base class handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyCodeUtil.isBack(keyCode) && null != mParentModel) {
            mPositionName = mParentName;
            if (null != mListView) {
                List<SambaFileModel> list = mListView.getData();
                if (!CollectionUtil.isEmpty(list)) {
                    for (SambaFileModel entity : list) {
                        if (null != entity)
                            PlayRecordHelper.getInstance(this).unregisterPlayRecordTV(entity.getUrl());
                    }
                }
            }
            refreshView(mParentModel);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only starts the spinner animation; callers set visibility, and setData clears the animation
     * once the listing arrives.
     */
    private void showLoading() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading);
        mLoadingView.startAnimation(animation);
    }

    /**
     * Sorts the list in place, with folders and files as two separate groups, then hands it to the
     * list view; a null or empty list is left untouched.
     */
    private void sort(List<SambaFileModel> tempDataList) {
        if (null == tempDataList || tempDataList.size() <= 0) {
            return;
        }
        // Finds the index of the first file, e.g. 2 for [dirA, dirB, f1, f2]. If the list holds
        // only folders, or starts with a file, the index stays 0 and the whole list is sorted as
        // one group.
        int position = 0;
        for (SambaFileModel model : tempDataList) {
            if (model.isFile()) {
                position = tempDataList.indexOf(model);
                break;
            }
        }

        // Time order is the default; the name comparator is used only for the two name sort types.
        Comparator comparator = new SambaFileSortTimeHelper();
        if (mSortType == SortConstants.SORT_NAME_N || mSortType == SortConstants.SORT_NAME_P) {
            comparator = new SambaFileSortHelper();
        }

        // subList returns views backed by tempDataList, so sorting or reversing them reorders
        // tempDataList itself; descending types reverse the ascending result.
        if (position > 0) {
            List<SambaFileModel> folders = tempDataList.subList(0, position);
            Collections.sort(folders, comparator);
            if (mSortType == SortConstants.SORT_NAME_N || mSortType == SortConstants.SORT_TIME_N) {
                Collections.reverse(folders);
            }
        }
        if (position < tempDataList.size()) {
            List<SambaFileModel> files = tempDataList.subList(position, tempDataList.size());
            Collections.sort(files, comparator);
            if (mSortType == SortConstants.SORT_NAME_N || mSortType == SortConstants.SORT_TIME_N) {
                Collections.reverse(files);
            }
        }
        mListView.setData(tempDataList);
        mListView.enableScan(true);
    }

    /**
     * Makes all four sort buttons unfocusable, in touch mode as well.
     */
    private void clearFocus() {
        mTimeNegativeView.setFocusable(false);
        mTimePositiveView.setFocusable(false);
        mNameNegativeView.setFocusable(false);
        mNamePositiveView.setFocusable(false);

        mTimeNegativeView.setFocusableInTouchMode(false);
        mTimePositiveView.setFocusableInTouchMode(false);
        mNameNegativeView.setFocusableInTouchMode(false);
        mNamePositiveView.setFocusableInTouchMode(false);
    }

    private void getFocus() {
        mTimeNegativeView.setFocusable(true);
        mTimePositiveView.setFocusable(true);
        mNameNegativeView.setFocusable(true);
        mNamePositiveView.setFocusable(true);

        mTimeNegativeView.setFocusableInTouchMode(true);
        mTimePositiveView.setFocusableInTouchMode(true);
        mNameNegativeView.setFocusableInTouchMode(true);
        mNamePositiveView.setFocusableInTouchMode(true);
    }

    /**
     * Resets all four buttons to the normal color and stores the sort type as 6..9; any other type
     * is stored as 0, which initView reads back as name ascending. The new choice gets its
     * highlight from onFocusChangeListener when the clicked button loses focus.
     */
    private void setSort() {
        mNameNegativeView.setTextColor(mNormalColor);
        mNamePositiveView.setTextColor(mNormalColor);
        mTimeNegativeView.setTextColor(mNormalColor);
        mTimePositiveView.setTextColor(mNormalColor);
        int sortType = 0;
        switch (mSortType) {
            case SortConstants.SORT_NAME_P:
                sortType = 6;
                break;
            case SortConstants.SORT_NAME_N:
                sortType = 7;
                break;
            case SortConstants.SORT_TIME_P:
                sortType = 8;
                break;
            case SortConstants.SORT_TIME_N:
                sortType = 9;
                break;
        }
        mPrefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", sortType).commit();
    }

    /**
     * A focused button shows the normal color; a button losing focus turns to the select color
     * only if it matches mSortType, so the active sort stays marked.
     */
    private final View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            TextView textView = (TextView) view;
            if (hasFocus) {
                textView.setTextColor(mNormalColor);
            } else {
                if (view == mNamePositiveView && mSortType == SortConstants.SORT_NAME_P) {
                    mNamePositiveView.setTextColor(mSelectColor);
                } else if (view == mNameNegativeView && mSortType == SortConstants.SORT_NAME_N) {
                    mNameNegativeView.setTextColor(mSelectColor);
                } else if (view == mTimeNegativeView && mSortType == SortConstants.SORT_TIME_N) {
                    mTimeNegativeView.setTextColor(mSelectColor);
                } else if (view == mTimePositiveView && mSortType == SortConstants.SORT_TIME_P) {
                    mTimePositiveView.setTextColor(mSelectColor);
                }
            }
        }
    };

    /**
     * Clicking the sort already active changes nothing; any other choice re-sorts the shown list
     * and stores the new type.
     */
    private final View.OnClickListener mOnSortListener = view -> {
        boolean sortChanged = true;
        switch (view.getId()) {
            case R.id.activity_samba_name_positive:
                sortChanged = mSortType == SortConstants.SORT_NAME_P ? false : true;
                mSortType = SortConstants.SORT_NAME_P;
                break;
            case R.id.activity_samba_name_negative:
                sortChanged = mSortType == SortConstants.SORT_NAME_N ? false : true;
                mSortType = SortConstants.SORT_NAME_N;
                break;
            case R.id.activity_samba_time_positive:
                sortChanged = mSortType == SortConstants.SORT_TIME_P ? false : true;
                mSortType = SortConstants.SORT_TIME_P;
                break;
            case R.id.activity_samba_time_negative:
                sortChanged = mSortType == SortConstants.SORT_TIME_N ? false : true;
                mSortType = SortConstants.SORT_TIME_N;
                break;
        }
        if (sortChanged) {
            sort(mListView.getData());
            setSort();
        }
    };

    /**
     * Pending posts are removed so no queued listing or dialog runs after the activity is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != sambaMediaPlayFinishReceiver) {
            unregisterReceiver(sambaMediaPlayFinishReceiver);
        }
        super.onDestroy();
    }

    /**
     * Only hands over to setData, which checks the folder and posts the UI work.
     */
    @Override
    public void onConnectSambaFolderModelSuccess(SambaFileModel sambaFileModel, List<SambaFileModel> data) {
        setData(sambaFileModel, data);
    }

    @Override
    public void onConnectSambaFolderModelFailed(final SambaFileModel sambaFileModel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is skipped when no context is available, or for a folder left meanwhile.
                Context context = context();
                if (null == context || sambaFileModel != currentSambaFolderModel) {
                    return;
                }
                // The dialog is shown for the folder that failed, and its listener reconnects
                // after a login succeeds.
                SambaDialog sambaDialog = new SambaDialog(context);
                sambaDialog.show(sambaFileModel,false);
                sambaDialog.setSambaDialogListener(sambaDialogListener);
            }
        });
    }

    /**
     * After a successful login, connect lists currentSambaFolderModel again.
     */
    private SambaDialogListener sambaDialogListener = new SambaDialogListener() {
        @Override
        public void onLoginSuccess(SambaFileModel model) {
            String root = currentSambaFolderModel.getUrl();
            String ip = currentSambaFolderModel.getIp();
            connect();
        }
    };

    /**
     * Static, and it holds the activity through a WeakReference, so the registered receiver does
     * not keep the activity alive by itself.
     */
    public static class SambaMediaPlayFinishReceiver extends BroadcastReceiver {

        private WeakReference<SambaFileListActivity> activityReference;

        public SambaMediaPlayFinishReceiver(SambaFileListActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (activityReference != null) {
                SambaFileListActivity activity = activityReference.get();
                if (activity != null) {
                    String fileName = intent.getStringExtra("fileName");
                    int playMode = intent.getIntExtra("playMode", 0);
                    // Only order and repeat-folder modes move on to another file; other play modes
                    // are ignored here.
                    if (playMode == PlayerSetting.PLAY_MODE_ORDER || playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {
                        activity.playNextMediaFile(fileName, playMode);
                    }
                }
            }
        }
    }

    /**
     * Collects the media files of the shown list in on-screen order, finds the finished file by
     * name and starts the next one. With media [a, b, c] and c finished, repeat-folder wraps round
     * to a, while order mode stops. A name not found in the list, or a null name, starts nothing.
     */
    public void playNextMediaFile(String fileName, int playMode) {
        if (fileName == null) {
            return;
        }
        List<SambaFileModel> mediallist = new ArrayList<>();
        List<SambaFileModel> modelList = mListView.getData();
        if (modelList != null && modelList.size() > 0) {
            for (int i = 0; i < modelList.size(); i++) {
                SambaFileModel fileModel = modelList.get(i);
                if (fileModel != null && fileModel.isFile() && RalrerixMediaUtil.isMediaFile(fileModel.getName())) {
                    mediallist.add(fileModel);
                }
            }
        }

        if (mediallist.size() > 0) {
            int index = -1;
            SambaFileModel model;
            for (int i = 0; i < mediallist.size(); i++) {
                model = mediallist.get(i);
                if (model != null && fileName.equals(model.getName())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                String playUrl = null;
                if (playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {
                    if (index == (mediallist.size() - 1)) {
                        playUrl = mediallist.get(0).getUrl();
                    } else {
                        playUrl = mediallist.get(index + 1).getUrl();
                    }
                } else if (playMode == PlayerSetting.PLAY_MODE_ORDER) {
                    if (index == (mediallist.size() - 1)) {
                        return;
                    } else {
                        playUrl = mediallist.get(index + 1).getUrl();
                    }
                }
                PlayerActivity.launcher(this, playUrl, 105);
            }
        }
    }
}
