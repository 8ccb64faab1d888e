/*
 * Shows one folder of a remote cloud drive as a sortable, paged list, and plays the files in it.
 * onCreate fetches an access token, and the presenter then reports space and drive info.
 * showDriveInfo picks the drive and requests the first page, which comes back through
 * showFileList. Clicking a folder opens a new instance of this activity for that folder. Clicking
 * a file starts the player, either directly for audio or after showPlayInfo returns. A
 * play-finished broadcast moves playback to the next file in the list. The presenter callbacks,
 * the list focus listener and the receiver share state: driveId, the page markers nextMarker and
 * loadMoreMarker, and fileName.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.file;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileUtils;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.provider.http.HttpClient;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.login.AliNetDiskLoginActivity;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskDriveInfo;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskFileModel;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskSpaceInfo;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.util.TianyiFileNameComparator;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.util.TianyiFileNameReverseComparator;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.util.TianyiFileTimeComparator;
import com.dalsaria.ralrerix.videoposter.ui.alibaba.util.TianyiFileTimeReverseComparator;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.glideUtils.GlideUtils;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskAccessTokenUtil;
import com.dalsaria.leradplayer.netdisk.alinetdisk.AliNetDiskUtil;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskAudioPlayInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFeatureListInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskFilePlayInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVIPInfo;
import com.dalsaria.leradplayer.netdisk.alinetdisk.model.AliNetDiskVideoPlayInfo;
import com.dalsaria.leradplayer.playrecord.PlayRecordHelper;
import com.dalsaria.leradplayer.util.FormatUtil;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.leradplayer.util.PlayerSetting;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view half of the presenter contract. showFileList and showUserSpaceInfo do all their
 * view work inside handler.post. showDriveInfo does its view work there too, but sets its drive
 * fields before posting.
 */
public class AliNetDiskFileActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, AliNetDiskiFileContract.View {

    private static final String TAG = "AliNetDiskFileActivity";

    /**
     * Entry point for a drive's top level. It empties the subtitle directory first; the
     * nested-folder overloads do not, so subtitles fetched deeper in the tree stay until the root
     * is opened again. A null folderId leaves parentId at "root".
     */
    public static void launch(Context context) {
        RalrerixMediaUtil.clearSubtitleDir(context);
        launch(context, null, null);
    }

    /**
     * Passes an empty driveId, which initData ignores, so the drive is chosen later from the drive
     * info's default.
     */
    public static void launch(Context context, String folderId, String folderName) {

        launch(context, folderId, folderName, "");
    }


    /**
     * folderName is stored as the "folderName" extra and is left out when empty, so a null or
     * empty value leaves the title unset.
     */
    public static void launch(Context context, String folderId, String folderName, String driveId) {

        Intent intent = new Intent(context, AliNetDiskFileActivity.class);
        // folderId and driveId are always stored, even when null or empty; initData skips empty
        // values, so the field defaults stay in place.
        intent.putExtra("folderId", folderId);
        intent.putExtra("driveId", driveId);
        if (!TextUtils.isEmpty(folderName)) {
            intent.putExtra("folderName", folderName);
        }
        context.startActivity(intent);
    }

    private AliGuideView aliGuideView;
    private RecyclerView recyclerView;
    private View recyclerViewContainer;
    private TextView aliNetDiskFolderName;
    private ImageView imgUser;
    private TextView tvUserName;
    private TextView tvSpaceAvailable;
    private TextView tvAliNetDiskOrderByTime;
    private TextView tvAliNetDiskOrderByTimeReverse;
    private TextView tvAliNetDiskOrderByName;
    private TextView tvAliNetDiskOrderByNameReverse;
    private View aliNetDiskMediaTypeContainer;
    private TextView aliNetDiskBackupDrive;
    private TextView aliNetDiskResourceDrive;
    private View viewAliNetDiskNoFile;

    /**
     * Receives the same items as showAliNetDiskFileModelList and is sorted in step with it. Only
     * the show list drives the adapter, playNextMediaFile and finish.
     */
    @NonNull
    private final List<AliNetDiskFileModel> originAliNetDiskFileModelList = new ArrayList<>();
    private final List<AliNetDiskFileModel> showAliNetDiskFileModelList = new ArrayList<>();
    private AliNetDiskFileListAdapter aliNetDiskFileListAdapter;
    /**
     * Formats sizes to one decimal, e.g. 1.5f becomes "1.5".
     */
    private NumberFormat nf = new DecimalFormat("0.0");
    /**
     * Posts presenter results onto the main thread before views are touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String folderName;
    private AliNetDiskiFileContract.Presenter presenter;
    /**
     * Stays "root" unless the intent carries a folderId. updateMediaTypeView shows the drive
     * switcher only while this is "root".
     */
    private String parentId = "root";
    /**
     * The drive the list is read from. defaultDriveId and resourceDriveId come from the drive
     * info, and parentDriveId comes from the intent.
     */
    private String driveId;
    private String resourceDriveId;
    private String defaultDriveId;
    private PrefsHelper prefsHelper;
    private String parentDriveId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData writes to the title view and calls
        // updateMediaTypeView. initData also creates the presenter that the token callback below
        // relies on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_net_disk_file);
        initView();
        initData(getIntent());
        // If no token can be obtained, the user is logged out, sent to the login screen, and this
        // screen is closed. Every token request in this class handles failure the same way.
        AliNetDiskAccessTokenUtil.getAccessToken(this, new AliNetDiskAccessTokenUtil.Callback() {
            @Override
            public void onGetAccessToken(String accessToken) {
                if (presenter != null) {
                    presenter.getSpaceInfo(accessToken);
                    presenter.getDriveInfo(accessToken);
                }
            }

            @Override
            public void onFailed() {
                AliNetDiskUtil.logout(AliNetDiskFileActivity.this);
                AliNetDiskLoginActivity.launch(AliNetDiskFileActivity.this);
                finish();
            }
        });
        initReceiver();
    }

    private void initView() {
        aliGuideView = findViewById(R.id.ali_guide_view);
        recyclerView = findViewById(R.id.tianyi_recycler_view);
        recyclerViewContainer = findViewById(R.id.tianyi_recycler_view_container);
        aliNetDiskFolderName = findViewById(R.id.tv_tianyi_folder_name);
        imgUser = findViewById(R.id.img_user);
        tvUserName = findViewById(R.id.tv_username);
        tvSpaceAvailable = findViewById(R.id.tv_space_available);
        viewAliNetDiskNoFile = findViewById(R.id.tianyi_no_file);
        aliNetDiskMediaTypeContainer = findViewById(R.id.tianyi_media_type_container);
        aliNetDiskBackupDrive = findViewById(R.id.back_up_drive);
        aliNetDiskResourceDrive = findViewById(R.id.resource_drive);
        tvAliNetDiskOrderByTime = findViewById(R.id.tianyi_order_by_time);
        tvAliNetDiskOrderByTimeReverse = findViewById(R.id.tianyi_order_by_time_reverse);
        tvAliNetDiskOrderByName = findViewById(R.id.tianyi_order_by_name);
        tvAliNetDiskOrderByNameReverse = findViewById(R.id.tianyi_order_by_name_reverse);
        aliNetDiskBackupDrive.setOnClickListener(this);
        aliNetDiskBackupDrive.setOnFocusChangeListener(this);
        aliNetDiskResourceDrive.setOnFocusChangeListener(this);
        aliNetDiskResourceDrive.setOnClickListener(this);
        tvAliNetDiskOrderByTime.setOnClickListener(onClickOrderListener);
        tvAliNetDiskOrderByTimeReverse.setOnClickListener(onClickOrderListener);
        tvAliNetDiskOrderByName.setOnClickListener(onClickOrderListener);
        tvAliNetDiskOrderByNameReverse.setOnClickListener(onClickOrderListener);
        tvAliNetDiskOrderByTime.setOnFocusChangeListener(this);
        tvAliNetDiskOrderByTimeReverse.setOnFocusChangeListener(this);
        tvAliNetDiskOrderByName.setOnFocusChangeListener(this);
        tvAliNetDiskOrderByNameReverse.setOnFocusChangeListener(this);
        // The adapter reads showAliNetDiskFileModelList directly, so every change to that list
        // must be followed by a notify call.
        aliNetDiskFileListAdapter = new AliNetDiskFileListAdapter();
        recyclerView.setAdapter(aliNetDiskFileListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private BroadcastReceiver broadcastReceiver;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the player's finish broadcast
     * reaches this screen only while it exists.
     */
    private void initReceiver() {
        broadcastReceiver = new AliNetDiskReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalsaria.player.playfinish.alinetdisk");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Holds the activity through a WeakReference and does nothing once it has been collected. Only
     * the order and repeat-folder modes advance to another file.
     */
    class AliNetDiskReceiver extends BroadcastReceiver {

        private final WeakReference<AliNetDiskFileActivity> reference;

        private AliNetDiskReceiver(AliNetDiskFileActivity context) {
            super();
            reference = new WeakReference<>(context);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AliNetDiskFileActivity aliNetDiskFileActivity = reference.get();
            if (aliNetDiskFileActivity != null) {
                String fileName = intent.getStringExtra("fileName");
                // A missing playMode reads as 0.
                int playMode = intent.getIntExtra("playMode", 0);
                if (playMode == PlayerSetting.PLAY_MODE_ORDER || playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {
                    aliNetDiskFileActivity.playNextMediaFile(fileName, playMode);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the presenter makes any token callback that arrives later skip its request,
        // since each one checks presenter != null.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * nextMarker is the page marker for the next request, and DEFAULT_MARKER asks for the first
     * page. loadMoreMarker is the marker already sent for a load-more, so the same page is not
     * requested twice.
     */
    private String nextMarker;
    private String loadMoreMarker;
    private final String DEFAULT_MARKER = "home";

    private void initData(Intent intent) {
        nextMarker = DEFAULT_MARKER;
        folderName = intent.getStringExtra("folderName");
        if (!TextUtils.isEmpty(folderName)) {
            aliNetDiskFolderName.setText(folderName);
        }
        // An empty or missing folderId keeps parentId at "root".
        if (!TextUtils.isEmpty(intent.getStringExtra("folderId"))) {
            parentId = intent.getStringExtra("folderId");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("driveId"))) {
            parentDriveId = intent.getStringExtra("driveId");
        }
        // Runs before any drive info exists. driveId and defaultDriveId are both null, and
        // TextUtils.equals treats two nulls as equal, so at root the backup drive button starts
        // out selected.
        updateMediaTypeView();
        presenter = new AliNetDiskFilePresenter();
        presenter.attachView(this);
        // sortList reads the sort type through prefsHelper, so it must not run before this line.
        // It is only reached from list updates and sort clicks, which come later.
        prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    @Override
    public void onClick(View view) {
        // Switching drives resets nextMarker to the first page and reloads without loadMore.
        // handleUpdateFileList then clears loadMoreMarker and replaces both lists.
        switch (view.getId()) {
            case R.id.back_up_drive:
                driveId = defaultDriveId;
                nextMarker = DEFAULT_MARKER;
                getFileList(false);
                updateMediaTypeView();
                break;
            case R.id.resource_drive:
                // The resource drive button does nothing until showDriveInfo has supplied a
                // resource drive id.
                if (TextUtils.isEmpty(resourceDriveId)) {
                    return;
                }
                nextMarker = DEFAULT_MARKER;
                driveId = resourceDriveId;
                getFileList(false);
                updateMediaTypeView();
                break;
        }
    }

    /**
     * Asks for a fresh token on every call. The callback reads driveId, parentId, folderName and
     * nextMarker when the token arrives, not when this method was called. Callers must set those
     * fields before calling.
     */
    private void getFileList(boolean loadMore) {
        if (presenter != null) {
            AliNetDiskAccessTokenUtil.getAccessToken(this, new AliNetDiskAccessTokenUtil.Callback() {
                @Override
                public void onGetAccessToken(String accessToken) {
                    if (presenter != null) {
                        presenter.getFileList(accessToken, driveId, parentId, folderName, loadMore, nextMarker);
                    }
                }

                @Override
                public void onFailed() {
                    AliNetDiskUtil.logout(AliNetDiskFileActivity.this);
                    AliNetDiskLoginActivity.launch(AliNetDiskFileActivity.this);
                    finish();
                }
            });
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.back_up_drive:
            case R.id.resource_drive:
                if (hasFocus) {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.color_FFEEEEEE));
                } else {
                    if (v.isSelected()) {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.color_21C9FD));
                    } else {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
                    }
                }
                break;
            case R.id.tianyi_order_by_time:
            case R.id.tianyi_order_by_time_reverse:
            case R.id.tianyi_order_by_name:
            case R.id.tianyi_order_by_name_reverse:
                if (hasFocus) {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.color_FFEEEEEE));
                } else {
                    if (v.isSelected()) {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.color_21C9FD));
                    } else {
                        ((TextView) v).setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
                    }
                }
                break;
            case R.id.tv_tianyi_buy_vip:
                if (hasFocus) {
                    ((TextView) v).setTextColor(Color.parseColor("#513338"));
                } else {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.color_FFEEEEEE));

                }
                break;
        }
    }

    @Override
    public void showFileList(List<AliNetDiskFileModel> aliNetDiskFileModelList, boolean loadMore, String nextMarker) {
        // Posted to the main thread because the presenter may call back from another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The guide overlay appears only the first time any list result arrives;
                // PlayerSetting records that it has been shown.
                if (!PlayerSetting.hasShowGuide()) {
                    aliGuideView.setVisibility(View.VISIBLE);
                    PlayerSetting.showGuide();
                }
                // A failed page hands back the marker it asked for, so it may be asked for again.
                if (TextUtils.equals(nextMarker, loadMoreMarker)) {
                    loadMoreMarker = null;
                }
                // Example: after a load-more request sent with "m1", a reply carrying "m2" leaves
                // loadMoreMarker at "m1" and sets nextMarker to "m2". Focusing the last row again
                // then requests "m2".
                AliNetDiskFileActivity.this.nextMarker = nextMarker;
                handleUpdateFileList(aliNetDiskFileModelList, loadMore);
            }
        });
    }

    private View.OnClickListener onClickOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With an empty list the click is ignored, so the saved sort type cannot change in an
            // empty folder.
            if (showAliNetDiskFileModelList == null || showAliNetDiskFileModelList.size() <= 0) {
                return;
            }
            // An unmatched id leaves 0, which sortList treats the same as 6 (name order).
            int sortType = 0;
            switch (v.getId()) {
                case R.id.tianyi_order_by_name:
                    sortType = 6;
                    break;
                case R.id.tianyi_order_by_name_reverse:
                    sortType = 7;
                    break;
                case R.id.tianyi_order_by_time:
                    sortType = 8;
                    break;
                case R.id.tianyi_order_by_time_reverse:
                    sortType = 9;
                    break;
                default:
                    break;
            }
            // commit writes the value before sortList reads it back on the next line. The value
            // persists through PrefsHelper, so later loads use the same order.
            prefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", sortType).commit();
            sortList();
            if (aliNetDiskFileListAdapter != null) {
                aliNetDiskFileListAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the guide is visible, the first key press only hides it and is consumed.
        // dispatchTouchEvent below does the same for touches.
        if (aliGuideView.isShown()) {
            aliGuideView.setVisibility(View.GONE);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (aliGuideView.isShown()) {
            aliGuideView.setVisibility(View.GONE);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showUserSpaceInfo(AliNetDiskSpaceInfo spaceInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Free space is total minus used. Example: a total of 107374182400 and used of
                // 32212254720 give the text "<label> 70.0GB/100.0GB".
                AliNetDiskSpaceInfo.PersonalSpaceInfoBean personal_space_info = spaceInfo.getPersonal_space_info();
                tvSpaceAvailable.setText(getResources().getString(R.string.tianyi_space_available) + " " +
                        getSizeStr(personal_space_info.getTotal_size() - personal_space_info.getUsed_size()) +
                        "/" + getSizeStr(personal_space_info.getTotal_size()));
            }
        });
    }

    @Override
    public void showDriveInfo(AliNetDiskDriveInfo driveInfo) {
        // A driveId passed in by the opening screen wins, so subfolders stay on the drive they
        // were opened from. Otherwise the account's default drive is used.
        if (!TextUtils.isEmpty(parentDriveId)) {
            driveId = parentDriveId;
        } else {
            driveId = driveInfo.default_drive_id;
        }
        // The drive fields are set on the calling thread before getFileList below, so that request
        // already sees the chosen driveId.
        defaultDriveId = driveInfo.default_drive_id;
        resourceDriveId = driveInfo.resource_drive_id;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without a resource drive there is nothing to switch between, so both drive
                // buttons are hidden.
                if (TextUtils.isEmpty(resourceDriveId)) {
                    aliNetDiskBackupDrive.setVisibility(View.GONE);
                    aliNetDiskResourceDrive.setVisibility(View.GONE);
                }

                GlideUtils.loadImageViewCircle(driveInfo.avatar, imgUser, R.drawable.ic_actor_default);
                // The nick name is shown when present; otherwise the user name is shown.
                tvUserName.setText(TextUtils.isEmpty(driveInfo.nick_name) ? driveInfo.user_name : driveInfo.nick_name);
            }
        });
        getFileList(false);
    }

    @Override
    public void showPlayInfo(AliNetDiskVideoPlayInfo videoPlayInfo, AliNetDiskVIPInfo aliNetDiskVIPInfo, AliNetDiskFeatureListInfo featureListInfo, String category, String accessToken) {
        AliNetDiskFilePlayInfo aliNetDiskFilePlayInfo = new AliNetDiskFilePlayInfo();
        aliNetDiskFilePlayInfo.category = category;
        aliNetDiskFilePlayInfo.videoPlayInfo = videoPlayInfo;
        aliNetDiskFilePlayInfo.featureListInfo = featureListInfo;
        aliNetDiskFilePlayInfo.aliNetDiskVIPInfo = aliNetDiskVIPInfo;
        launchPlayActivity(aliNetDiskFilePlayInfo);
    }

    private void handleUpdateFileList(List<AliNetDiskFileModel> aliNetDiskFileModelList, boolean loadMore) {
        // A non-loadMore result replaces both lists and clears loadMoreMarker. A loadMore result
        // appends to both lists and re-sorts everything, so new items merge into the current order
        // instead of sitting at the end.
        if (!loadMore) {
            loadMoreMarker = null;
            originAliNetDiskFileModelList.clear();
            showAliNetDiskFileModelList.clear();
            if (!CollectionUtil.isEmpty(aliNetDiskFileModelList)) {
                originAliNetDiskFileModelList.addAll(aliNetDiskFileModelList);
                showAliNetDiskFileModelList.addAll(aliNetDiskFileModelList);
            }
            // sortList runs only when there are items, so for an empty folder the sort buttons
            // keep whatever highlight they had before.
            if (aliNetDiskFileModelList != null && aliNetDiskFileModelList.size() > 0) {
                sortList();
                viewAliNetDiskNoFile.setVisibility(View.GONE);
                recyclerViewContainer.setVisibility(View.VISIBLE);
            } else {
                viewAliNetDiskNoFile.setVisibility(View.VISIBLE);
                recyclerViewContainer.setVisibility(View.GONE);
            }
            if (aliNetDiskFileListAdapter != null) {
                aliNetDiskFileListAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty or null load-more page changes nothing and triggers no notify.
            if (!CollectionUtil.isEmpty(aliNetDiskFileModelList)) {
                originAliNetDiskFileModelList.addAll(aliNetDiskFileModelList);
                showAliNetDiskFileModelList.addAll(aliNetDiskFileModelList);
                sortList();
                if (aliNetDiskFileListAdapter != null) {
                    aliNetDiskFileListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Clears the highlight on all four sort buttons, then sorts both lists by the stored sort type
     * and highlights its button. 0 and 6 sort by name, 7 by name in reverse, 8 by time and 9 by
     * time in reverse. Any other value leaves the order unchanged and no button highlighted.
     */
    private void sortList() {
        int selectTextColor = getResources().getColor(R.color.color_21C9FD);
        int unSelectTextColor = getResources().getColor(R.color.color_FFFFFF_a80);
        tvAliNetDiskOrderByTime.setTextColor(unSelectTextColor);
        tvAliNetDiskOrderByTimeReverse.setTextColor(unSelectTextColor);
        tvAliNetDiskOrderByName.setTextColor(unSelectTextColor);
        tvAliNetDiskOrderByNameReverse.setTextColor(unSelectTextColor);
        tvAliNetDiskOrderByTime.setSelected(false);
        tvAliNetDiskOrderByTimeReverse.setSelected(false);
        tvAliNetDiskOrderByName.setSelected(false);
        tvAliNetDiskOrderByNameReverse.setSelected(false);
        int sortType = prefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT");
        switch (sortType) {
            case 0:
            case 6:
                Collections.sort(originAliNetDiskFileModelList, new TianyiFileNameComparator());
                Collections.sort(showAliNetDiskFileModelList, new TianyiFileNameComparator());
                tvAliNetDiskOrderByName.setTextColor(selectTextColor);
                tvAliNetDiskOrderByName.setSelected(true);
                break;
            case 7:
                Collections.sort(originAliNetDiskFileModelList, new TianyiFileNameReverseComparator());
                Collections.sort(showAliNetDiskFileModelList, new TianyiFileNameReverseComparator());
                tvAliNetDiskOrderByNameReverse.setTextColor(selectTextColor);
                tvAliNetDiskOrderByNameReverse.setSelected(true);
                break;
            case 8:
                Collections.sort(originAliNetDiskFileModelList, new TianyiFileTimeComparator());
                Collections.sort(showAliNetDiskFileModelList, new TianyiFileTimeComparator());
                tvAliNetDiskOrderByTime.setTextColor(selectTextColor);
                tvAliNetDiskOrderByTime.setSelected(true);
                break;
            case 9:
                Collections.sort(originAliNetDiskFileModelList, new TianyiFileTimeReverseComparator());
                Collections.sort(showAliNetDiskFileModelList, new TianyiFileTimeReverseComparator());
                tvAliNetDiskOrderByTimeReverse.setTextColor(selectTextColor);
                tvAliNetDiskOrderByTimeReverse.setSelected(true);
                break;
            default:
                break;
        }
    }

    private void updateMediaTypeView() {
        // Refreshes the list so rows rebind after a drive switch.
        if (aliNetDiskFileListAdapter != null) {
            aliNetDiskFileListAdapter.notifyDataSetChanged();
        }
        // Outside the root folder the drive switcher is hidden and no drive is marked.
        if (TextUtils.equals(parentId, "root")) {
            aliNetDiskMediaTypeContainer.setVisibility(View.VISIBLE);
            int selectTextColor = getResources().getColor(R.color.color_21C9FD);
            int focusTextColor = getResources().getColor(R.color.color_FFEEEEEE);
            int unSelectTextColor = getResources().getColor(R.color.color_FFFFFF_a80);
            aliNetDiskBackupDrive.setTextColor(unSelectTextColor);
            aliNetDiskResourceDrive.setTextColor(unSelectTextColor);
            aliNetDiskBackupDrive.setSelected(false);
            aliNetDiskResourceDrive.setSelected(false);
            // The default drive is checked first, so if both drive ids were equal, only the backup
            // button would be marked. A focused button keeps the focus color but is still
            // setSelected, so onFocusChange restores the selected color when focus leaves.
            if (TextUtils.equals(driveId, defaultDriveId)) {
                if (aliNetDiskBackupDrive.hasFocus()) {
                    aliNetDiskBackupDrive.setTextColor(focusTextColor);
                } else {
                    aliNetDiskBackupDrive.setTextColor(selectTextColor);
                }
                aliNetDiskBackupDrive.setSelected(true);
            } else if (TextUtils.equals(driveId, resourceDriveId)) {
                if (aliNetDiskResourceDrive.hasFocus()) {
                    aliNetDiskResourceDrive.setTextColor(focusTextColor);
                } else {
                    aliNetDiskResourceDrive.setTextColor(selectTextColor);
                }
                aliNetDiskResourceDrive.setSelected(true);
            }
        } else {
            aliNetDiskMediaTypeContainer.setVisibility(View.GONE);
        }
    }

    class AliNetDiskFileListAdapter extends RecyclerView.Adapter<AliNetDiskFileListViewHolder> {

        @NonNull
        @Override
        public AliNetDiskFileListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AliNetDiskFileListViewHolder(LayoutInflater.from(AliNetDiskFileActivity.this).inflate(R.layout.share_file_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AliNetDiskFileListViewHolder holder, final int position) {
            // Guards against a position past the end of the list while it is being replaced.
            if (showAliNetDiskFileModelList != null && showAliNetDiskFileModelList.size() > position) {
                holder.update(showAliNetDiskFileModelList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // The list field is final and never null; getItemCount still checks for null.
            if (showAliNetDiskFileModelList == null) {
                return 0;
            }
            return showAliNetDiskFileModelList.size();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull AliNetDiskFileListViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * isKeyDown makes the press animation run once per center key press, even when the key repeats
     * while held.
     */
    class AliNetDiskFileListViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgIcon;
        private TextView tvFileName;
        private TextView tvFileSize;
        private TextView tvPlayRecord;
        private boolean isKeyDown;
        private String id;

        public AliNetDiskFileListViewHolder(View itemView) {
            super(itemView);

            // Each row has a fixed size, scaled through AxisUtil from a 1594 by 80 design.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(AxisUtil.scaleX(1594), AxisUtil.scaleY(80)));
            imgIcon = itemView.findViewById(R.id.share_file_item_icon);
            tvFileName = itemView.findViewById(R.id.share_file_item_name);
            tvFileSize = itemView.findViewById(R.id.share_file_item_size);
            tvPlayRecord = itemView.findViewById(R.id.view_play_record);
            final View viewBg = itemView.findViewById(R.id.share_file_item_bg);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    viewBg.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                    AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, hasFocus);
                    // Focusing the last row requests the next page with the current nextMarker.
                    // Each marker is requested only once.
                    if (hasFocus) {
                        if (getAdapterPosition() == aliNetDiskFileListAdapter.getItemCount() - 1
                                && !TextUtils.equals(nextMarker, loadMoreMarker)) {
                            // Example: with 50 rows, nextMarker "m1" and loadMoreMarker null,
                            // focusing row 49 stores "m1" and requests the next page. Refocusing
                            // that row sends nothing until the reply changes nextMarker. If both
                            // markers are null, no request is made.
                            loadMoreMarker = nextMarker;
                            getFileList(true);
                        }
                    }
                }
            });

            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Key down shrinks the row's background and key up restores it. Returning
                    // false lets the normal click still fire.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode)) {
                        if (!isKeyDown) {
                            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, false);
                            isKeyDown = true;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                        AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, true);
                        isKeyDown = false;
                    }
                    return false;
                }
            });
        }

        /**
         * Holders are reused, so every bind replaces the click listener with one that captures the
         * current item.
         */
        public void update(final AliNetDiskFileModel aliNetDiskFileModel) {
            if (aliNetDiskFileModel != null) {
                id = aliNetDiskFileModel.id;
                if (!aliNetDiskFileModel.isFile()) {
                    imgIcon.setImageResource(R.drawable.icon_list_thumbnail_folder);
                    tvFileSize.setText("");
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Builds the child's title as a path. Example: folderName "Movies" and
                            // child "2020" give "Movies/2020"; at the root, where folderName is
                            // null, it is just "2020". driveId is passed on so the child lists the
                            // same drive.
                            launch(AliNetDiskFileActivity.this, aliNetDiskFileModel.id, folderName == null ? aliNetDiskFileModel.getName() : folderName + "/" + aliNetDiskFileModel.getName(), driveId);
                        }
                    });
                    tvPlayRecord.setVisibility(View.GONE);
                } else {
                    imgIcon.setImageResource(R.drawable.icon_list_thumbnail_video);
                    long length = aliNetDiskFileModel.getLength();
                    tvFileSize.setText(getSizeStr(length));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (presenter != null) {
                                // fileName must be set before the player starts. For video,
                                // showPlayInfo runs later and launchPlayActivity reads this field
                                // for the intent and the subtitle file names.
                                fileName = aliNetDiskFileModel.getName();
                                // Audio needs no presenter round trip; the player gets the file's
                                // url and id directly.
                                if (aliNetDiskFileModel.isAudio()) {
                                    AliNetDiskFilePlayInfo aliNetDiskPlayInfo = new AliNetDiskFilePlayInfo();
                                    AliNetDiskAudioPlayInfo audioPlayInfo = new AliNetDiskAudioPlayInfo();
                                    audioPlayInfo.url = aliNetDiskFileModel.url;
                                    audioPlayInfo.fileId = aliNetDiskFileModel.id;
                                    aliNetDiskPlayInfo.audioPlayInfo = audioPlayInfo;
                                    launchPlayActivity(aliNetDiskPlayInfo);
                                } else {
                                    AliNetDiskAccessTokenUtil.getAccessToken(AliNetDiskFileActivity.this, new AliNetDiskAccessTokenUtil.Callback() {
                                        @Override
                                        public void onGetAccessToken(String accessToken) {
                                            if (presenter != null) {
                                                // Requests playback info for the current drive. The
                                                // result arrives through showPlayInfo.
                                                presenter.getPlayInfo(driveId, aliNetDiskFileModel.id, "live_transcoding", accessToken);
                                            }
                                        }

                                        @Override
                                        public void onFailed() {
                                            AliNetDiskUtil.logout(AliNetDiskFileActivity.this);
                                            AliNetDiskLoginActivity.launch(AliNetDiskFileActivity.this);
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    });
                    tvPlayRecord.setVisibility(View.VISIBLE);
                    // Shows this file's play record and registers the view for updates; finish
                    // unregisters it by the same id.
                    PlayRecordHelper.getInstance(itemView.getContext()).setRecordUI(aliNetDiskFileModel.id, tvPlayRecord);
                    PlayRecordHelper.getInstance(itemView.getContext()).registerPlayRecordTV(aliNetDiskFileModel.id, tvPlayRecord);
                }
                tvFileName.setText(aliNetDiskFileModel.getName());
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Only items still in the shown list are unregistered. Views registered for items dropped
        // by an earlier reload are not touched here.
        if (!CollectionUtil.isEmpty(showAliNetDiskFileModelList)) {
            for (AliNetDiskFileModel localFileModel : showAliNetDiskFileModelList) {
                if (localFileModel != null) {
                    PlayRecordHelper.getInstance(getContext()).unregisterPlayRecordTV(localFileModel.id);
                }
            }
        }
    }

    /**
     * Name of the file being played. Row clicks and playNextMediaFile set it, and
     * launchPlayActivity and its subtitle task read it.
     */
    private String fileName;

    /**
     * The subtitle download is handed to a background pool, and the player starts at once without
     * waiting for it, so subtitles may arrive after playback begins.
     */
    private void launchPlayActivity(AliNetDiskFilePlayInfo aliNetDiskFilePlayInfo) {
        Intent intent = new Intent(AliNetDiskFileActivity.this, PlayerActivity.class);
        intent.putExtra("aliNetDiskPlayInfo", aliNetDiskFilePlayInfo);
        intent.putExtra("routerType", 110);
        intent.putExtra("fileName", fileName);
        if (!TextUtils.isEmpty(folderName)) {
            intent.putExtra("fileDirName", folderName);
        }
        intent.setData(Uri.parse("ali"));
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // Only video play info with a non-empty subtitle task list leads to downloads. Audio
            // play info has no videoPlayInfo, so nothing is fetched.
            if (aliNetDiskFilePlayInfo != null && aliNetDiskFilePlayInfo.videoPlayInfo != null &&
                    aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info() != null &&
                    !CollectionUtil.isEmpty(aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info().getLive_transcoding_subtitle_task_list())) {
                // Counts subtitles per formatted language, so several tracks in one language get
                // distinct numbered names.
                Map<String, Integer> mapCount = new HashMap<>();
                for (int i = 0; i < aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info().getLive_transcoding_subtitle_task_list().size(); i++) {
                    AliNetDiskVideoPlayInfo.VideoPreviewPlayInfoBean.LiveTranscodingSubtitleTaskListBean liveTranscodingSubtitleTaskListBean = aliNetDiskFilePlayInfo.videoPlayInfo.getVideo_preview_play_info().getLive_transcoding_subtitle_task_list().get(i);
                    // A task is used only when it has a language and a url and its status equals
                    // "finished", ignoring case.
                    if (liveTranscodingSubtitleTaskListBean != null &&
                            !TextUtils.isEmpty(liveTranscodingSubtitleTaskListBean.language) &&
                            !TextUtils.isEmpty(liveTranscodingSubtitleTaskListBean.url) &&
                            "finished".equalsIgnoreCase(liveTranscodingSubtitleTaskListBean.status)) {
                        Uri uri = Uri.parse(liveTranscodingSubtitleTaskListBean.url);
                        String name = uri.getLastPathSegment();
                        if (!TextUtils.isEmpty(name)) {
                            String fileTitle = FileUtils.stripExtensionFromName(fileName);
                            if (!TextUtils.isEmpty(fileTitle)) {
                                String subtitleName = FormatUtil.formatLanguage(liveTranscodingSubtitleTaskListBean.language);
                                if (mapCount.get(subtitleName) != null) {
                                    mapCount.put(subtitleName, mapCount.get(subtitleName) + 1);
                                } else {
                                    mapCount.put(subtitleName, 1);
                                }
                                // The name has the form "<language>-<n> <title>.<ext>". The title
                                // is fileName without its extension, and the extension comes from
                                // the url's last path segment. Two finished tracks in one language
                                // become "-1" and "-2".
                                String fullSubtitleName = subtitleName + "-" + mapCount.get(subtitleName) + " " + fileTitle + "." + FileUtils.getExtension(name);
                                // Files go into the subtitle directory for folderName. A file
                                // already on disk is not fetched again, so numbering must stay
                                // stable across plays.
                                File downloadFile = new File(RalrerixMediaUtil.getSubtitleDir(VideoPosterApplication.instance, folderName), fullSubtitleName);
                                if (!downloadFile.exists() && !TextUtils.isEmpty(liveTranscodingSubtitleTaskListBean.url)) {
                                    // The download listener ignores success, progress and failure,
                                    // so a failed subtitle fetch leaves no trace here.
                                    HttpClient.download(liveTranscodingSubtitleTaskListBean.url, downloadFile.getAbsolutePath(), new HttpClient.OnDownloadListener() {
                                        @Override
                                        public void onDownloadSuccess(File file) {

                                        }

                                        @Override
                                        public void onDownloading(int progress) {

                                        }

                                        @Override
                                        public void onDownloadFailed(File file, Exception e) {

                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
        // Runs right after the subtitle task is queued, without waiting for it.
        startActivity(intent);
    }

    /**
     * Sizes of zero or less return "0" with no unit, and sizes under 1024 return whole bytes, e.g.
     * 500 gives "500B". Larger sizes are divided by the matching power of 1024 and shown with one
     * decimal: 1536 gives "1.5KB" and 5242880 gives "5.0MB". Sizes from 1024 to the fifth power
     * upward return null.
     */
    public String getSizeStr(long length) {
        if (length <= 0) {
            return "0";
        }
        String returnStr;
        long filePartLength = 1024;
        float varLength;
        if (length > 0 && length < filePartLength) {
            return length + "B";
        } else if (length >= filePartLength && length < filePartLength * filePartLength) {
            varLength = (float) length / filePartLength;
            returnStr = nf.format(varLength) + "KB";
        } else if (length >= (filePartLength * filePartLength) && length < (filePartLength * filePartLength * filePartLength)) {
            varLength = (float) length / (filePartLength * filePartLength);
            returnStr = nf.format(varLength) + "MB";
        } else if (length >= (filePartLength * filePartLength * filePartLength) && length < (filePartLength * filePartLength * filePartLength * filePartLength)) {
            varLength = (float) length / (filePartLength * filePartLength * filePartLength);
            returnStr = nf.format(varLength) + "GB";
        } else if (length >= (filePartLength * filePartLength * filePartLength * filePartLength) && length < (filePartLength * filePartLength * filePartLength * filePartLength * filePartLength)) {
            varLength = (float) length / (filePartLength * filePartLength * filePartLength * filePartLength);
            returnStr = nf.format(varLength) + "TB";
        } else {
            returnStr = null;
        }
        return returnStr;
    }

    /**
     * Only files take part; folders are skipped. The rest keep the current sort order. The first
     * file whose name matches fileName is found and the next one is played. Example: files a, b, c
     * in order, with c finished. In repeat-folder mode a is played next; in order mode nothing
     * happens. A name that is not in the list also stops playback here.
     */
    private void playNextMediaFile(String fileName, int playMode) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (!CollectionUtil.isEmpty(showAliNetDiskFileModelList)) {
            List<AliNetDiskFileModel> showFileList = new ArrayList<>();
            for (AliNetDiskFileModel fileModel : showAliNetDiskFileModelList) {
                if (fileModel != null && fileModel.isFile()) {
                    showFileList.add(fileModel);
                }
            }
            if (showFileList.size() > 0) {
                int index = -1;
                for (int i = 0; i < showFileList.size(); i++) {
                    AliNetDiskFileModel fileModel = showFileList.get(i);
                    if (fileModel != null) {
                        if (TextUtils.equals(fileModel.getName(), fileName)) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index >= 0) {
                    AliNetDiskFileModel finalDiskFileModel = null;
                    if (playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER || playMode == PlayerSetting.PLAY_MODE_ORDER) {
                        if (index == showFileList.size() - 1) {
                            // only play mode 2 wraps around to the first file
                            if (playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {
                                finalDiskFileModel = showFileList.get(0);
                            } else {
                                return;
                            }
                        } else {
                            finalDiskFileModel = showFileList.get(index + 1);
                        }
                    }
                    if (finalDiskFileModel != null) {
                        // Updated before the token request, so the intent and subtitle names built
                        // in showPlayInfo use the next file's name.
                        this.fileName = finalDiskFileModel.getName();
                        AliNetDiskFileModel nextFileModel = finalDiskFileModel;
                        AliNetDiskAccessTokenUtil.getAccessToken(this, new AliNetDiskAccessTokenUtil.Callback() {
                            @Override
                            public void onGetAccessToken(String accessToken) {
                                if (presenter != null) {
                                    // The request goes through the presenter, and showPlayInfo
                                    // then opens the player for the next file.
                                    presenter.getPlayInfo(driveId, nextFileModel.id, "live_transcoding", accessToken);
                                }
                            }

                            @Override
                            public void onFailed() {
                                AliNetDiskUtil.logout(AliNetDiskFileActivity.this);
                                AliNetDiskLoginActivity.launch(AliNetDiskFileActivity.this);
                                finish();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
