/*
 * Shows SMB servers on the local subnet together with servers saved in SQLite, lets the user
 * browse their folders and pick files, and hands the selection to MainActivity over RxBus. Opening
 * the screen loads the saved list and appends an "add" entry. It then starts twenty background
 * threads that probe every last-octet address; servers that answer are merged into the shared
 * list, silent ones are dropped from it, and every change is saved back. Clicking a folder leaves
 * the server page and lists the folder through SambaUtil, and Back walks up through parent models
 * until it reloads the saved server list. mLock guards the server list and the thread counter, and
 * folder listings are sorted by name or time with the chosen order stored in preferences as 6 to
 * 9.
 */
package com.dalsaria.ralrerix.videoposter.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.share.model.ShareFileListModel;
import com.dalsaria.ralrerix.videoposter.ui.share.model.ShareFileModel;
import com.dalsaria.ralrerix.videoposter.ui.share.sort.ShareFileSortHelper;
import com.dalsaria.ralrerix.videoposter.ui.share.sort.ShareFileSortTimeHelper;
import com.dalsaria.ralrerix.videoposter.ui.share.sort.SortConstants;
import com.dalsaria.ralrerix.videoposter.ui.share.widget.ShareDialog;
import com.dalsaria.ralrerix.videoposter.ui.share.widget.ShareSelectRecyclerView;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.NetInfoUtil;
import com.dalsaria.ralrerix.videoposter.util.SQLiteUtils;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import smb1.netbios.NbtAddress;
import smb1.smb.SmbAuthException;
import smb1.smb.SmbFile;

public class ShareSelectActivity extends BaseActivity {
    /**
     * Starts this screen. A null context does nothing, and a context that isn't an Activity gets
     * FLAG_ACTIVITY_NEW_TASK, since Android requires a new task to start an activity from outside
     * one.
     */
    public static void launcher(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ShareSelectActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ShareSelectRecyclerView mRecyclerView;
    private View mLoadingView;
    private View mButtonBg;
    private View mEmptyView;
    private TextView mSelectItemTextView;
    private int mCompleteNum;
    /**
     * Key under which the server list is loaded from and saved to SQLite; init, add, delete and
     * the Back handler all use it.
     */
    public static final String SMB_SERVERS = "samba_servers_v1_0";
    /**
     * True while the server list is shown rather than a folder listing; refreshView, sort, the
     * sort labels and the folder callback all branch on it.
     */
    private boolean mIsFirstPage;
    /**
     * Guards mDataList and mCompleteNum, which the scan threads change while the main thread reads
     * and redraws them.
     */
    private final Object mLock = new Object();
    private List<ShareFileModel> mDataList;
    /**
     * This device's own address; the scan skips it and takes the subnet prefix from it.
     */
    private String mCurrentIp;
    /**
     * URL of the folder just left with Back, used by changeFocus to put the selection back on it
     * in the upper listing; null means there is no position to restore.
     */
    private String mLastPath;

    private String mUserName;
    private String mUserPass;
    private String mCurrentPath;

    /**
     * Last folder listing received, kept so a sort label can re-sort it without another network
     * call.
     */
    private List<ShareFileModel> mFileList;
    /**
     * Parent of the open folder; null means Back returns to the server list.
     */
    private ShareFileModel mParentModel;
    private View mSortContainer;

    private TextView mTimePositiveView;
    private TextView mTimeNegativeView;
    private TextView mNameNegativeView;
    private TextView mNamePositiveView;

    /**
     * Holds a SortConstants value once onCreate maps it, but keeps the raw stored number if
     * preferences return anything other than 0 or 6 to 9.
     */
    private int mSortType;
    private int mSelectColor;
    private PrefsHelper mPrefsHelper;
    private int mNormalColor;

    /**
     * Keeps the active sort label marked. A label gets the normal color while focused, and on
     * losing focus only the label matching mSortType gets the highlight back, while the others
     * keep their current color.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocus) {
            TextView textView = (TextView) view;
            if (isFocus) {
                textView.setTextColor(mNormalColor);
                return;
            }

            if (view == mNamePositiveView && mSortType == SortConstants.SORT_NAME_P) {
                mNamePositiveView.setTextColor(mSelectColor);
                return;
            }

            if (view == mNameNegativeView && mSortType == SortConstants.SORT_NAME_N) {
                mNameNegativeView.setTextColor(mSelectColor);
                return;
            }

            if (view == mTimeNegativeView && mSortType == SortConstants.SORT_TIME_N) {
                mTimeNegativeView.setTextColor(mSelectColor);
                return;
            }

            if (view == mTimePositiveView && mSortType == SortConstants.SORT_TIME_P) {
                mTimePositiveView.setTextColor(mSelectColor);
                return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_select);
        // init must run first, because it assigns mPrefsHelper, which the sort preference read
        // below needs.
        init();

        mTimePositiveView = findViewById(R.id.activity_select_time_positive);
        mTimeNegativeView = findViewById(R.id.activity_select_time_negative);
        mNameNegativeView = findViewById(R.id.activity_select_name_negative);
        mNamePositiveView = findViewById(R.id.activity_select_name_positive);
        mSortContainer = findViewById(R.id.activity_select_sort_container);

        mTimeNegativeView.setOnClickListener(mOnSortListener);
        mTimePositiveView.setOnClickListener(mOnSortListener);
        mNameNegativeView.setOnClickListener(mOnSortListener);
        mNamePositiveView.setOnClickListener(mOnSortListener);

        mTimePositiveView.setOnFocusChangeListener(onFocusChangeListener);
        mTimeNegativeView.setOnFocusChangeListener(onFocusChangeListener);
        mNamePositiveView.setOnFocusChangeListener(onFocusChangeListener);
        mNameNegativeView.setOnFocusChangeListener(onFocusChangeListener);

        mSortType = mPrefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT");
        mSelectColor = getResources().getColor(R.color.color_21C9FD);
        mNormalColor = getResources().getColor(R.color.color_FFFFFF_a80);
        // Stored 0 and 6 both mean name ascending, so a first launch sorts by name. 7, 8 and 9 map
        // to name descending, time ascending and time descending, and the matching label is
        // highlighted.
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

        }
    }

    /**
     * Wires the views, loads the saved servers, appends the add entry, shows the list and starts
     * the subnet scan, then registers the recycler callbacks and fetches the preference helper.
     */
    private void init() {
        mIsFirstPage = true;
        mEmptyView = findViewById(R.id.share_select_empty);
        mSelectItemTextView = findViewById(R.id.share_select_has_select_text);
        mLoadingView = findViewById(R.id.activity_share_select_loading);
        mButtonBg = findViewById(R.id.share_select_sure_bg);
        findViewById(R.id.share_select_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected files are passed on only when at least one is chosen; otherwise a toast
                // asks the user to pick a file.
                List<ShareFileModel> list = mRecyclerView.getSelect();
                if (list == null || list.size() == 0) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.select_file));
                    return;
                }
                startScan(list);
            }
        });

        mButtonBg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AnimationUtil.onFocusCommonAnimation(mButtonBg, 1.1f, hasFocus);
            }
        });
        mRecyclerView = findViewById(R.id.share_select_recycler_view);
        // Restores servers found or added earlier; addDevice then places the add entry last before
        // the first display.
        mDataList = SQLiteUtils.getModeList(ShareSelectActivity.this, SMB_SERVERS, new TypeToken<List<ShareFileModel>>() {
        });
        addDevice();
        mRecyclerView.loadData(mDataList);
        findFile();
        mRecyclerView.setListener(new ShareSelectRecyclerView.ShareSelectListener() {

            @Override
            public void focusUp() {
                mButtonBg.setFocusable(true);
                mButtonBg.setFocusableInTouchMode(true);
                mButtonBg.requestFocus();
                getFocus();
            }

            @Override
            public void clickFolder(ShareFileModel shareFileModel) {
                // Entering a folder; clearing mLastPath means the new listing opens without
                // restoring a position.
                mIsFirstPage = false;
                mLastPath = null;
                mSortContainer.setVisibility(View.VISIBLE);
                openFolder(shareFileModel);
            }

            @Override
            public void changeSelect() {
                String text;
                // With nothing selected, the confirm button can't take focus. Otherwise the text
                // names the first selected item and focus moves to the button.
                if (mRecyclerView.getSelect() == null || mRecyclerView.getSelect().size() == 0) {
                    text = getString(R.string.select_file);

                    mButtonBg.setFocusable(false);
                    mButtonBg.setFocusableInTouchMode(false);
                } else {
                    text = String.format(getString(R.string.nes_select_item), mRecyclerView.getSelect().get(0).getName());

                    getFocus();
                    mButtonBg.setFocusable(true);
                    mButtonBg.setFocusableInTouchMode(true);
                    mButtonBg.requestFocus();
                }
                mSelectItemTextView.setText(text);

            }

            @Override
            public void addDevices(ShareFileModel shareFileModel, String userName, String userPass) {
                mUserName = userName;
                mUserPass = userPass;
                ShareSelectActivity.this.add(shareFileModel);
                getFocus();
                mButtonBg.setFocusable(true);
                mButtonBg.setFocusableInTouchMode(true);
                mButtonBg.requestFocus();

            }

            @Override
            public void checkAuth(String userName, String userPass) {
                mUserName = userName;
                mUserPass = userPass;
                getFocus();
                mButtonBg.setFocusable(true);
                mButtonBg.setFocusableInTouchMode(true);
                mButtonBg.requestFocus();
            }
        });
        // checkRemoteServer hides this animation once all twenty scan threads have reported.
        showLoading();
        mPrefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    private void showLoading() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading);
        mLoadingView.startAnimation(animation);
    }

    /**
     * Probes every last-octet address by splitting 0 to 259 into 20 blocks of 13, each block on
     * its own thread. A launcher thread starts them, so the main thread returns at once.
     */
    private void findFile() {
        mCurrentIp = NetInfoUtil.getDeviceIP(this);
        if (mCurrentIp == null) {
            ToastUtil.show(ShareSelectActivity.this, getString(R.string.the_network_disconnected));
            mLoadingView.setVisibility(View.GONE);
            return;
        }
        // Reset before any thread starts, so that the twentieth completion hides the loading view.
        mCompleteNum = 0;
        // floor(12) + 1 gives 13, so thread 0 checks 0 to 12, thread 1 checks 13 to 25, and thread
        // 19 checks 247 to 259, which checkRemoteServer cuts off at 254.
        int step = (int) Math.floor(12) + 1;
        String ipPrefix = mCurrentIp.substring(0, mCurrentIp.lastIndexOf(".") + 1);
        new Thread(() -> {
            for (int s = 0; s < 20; s++) {
                int finalS = s;
                new Thread(() -> checkRemoteServer(ipPrefix, step * finalS, step * (finalS + 1) - 1)).start();
            }
        }).start();
    }

    /**
     * Tries an SMB connection to each address in start..end and sorts each into reachable,
     * password-protected or unreachable. It then counts itself done and merges the results into
     * the shared list.
     */
    private void checkRemoteServer(String ipPrefix, int start, int end) {
        List<ShareFileModel> resultList = new ArrayList<>();
        ArrayList<ShareFileModel> failList = new ArrayList<>();
        for (int s = start; s <= end; s++) {
            // Octets of 255 and above, reached only by the last block, are not probed.
            if (s >= 255) {
                break;
            }
            String currentIp = ipPrefix + s;
            if (currentIp.equals(mCurrentIp)) {
                continue;
            }
            ShareFileModel model = new ShareFileModel();
            String url = "smb://" + currentIp + "/";
            model.setUrl(url);
            model.setIp(currentIp);
            try {
                SmbFile smbFile = new SmbFile(url);
                model.setName(smbFile.getName());
                // A failing length lookup doesn't stop the probe; only the connect below decides
                // whether the address counts as reachable.
                try {
                    model.setLength(smbFile.length());
                } catch (Exception e) {
                }
                // A successful connect means an open share. An SmbAuthException means a server
                // that exists but needs credentials, so it is kept and marked secured. Any other
                // exception puts the address in the fail list.
                smbFile.connect();
                model.setSec(false);
                resultList.add(model);
            } catch (Exception e) {
                if (e instanceof SmbAuthException) {
                    model.setSec(true);
                    resultList.add(model);
                } else {
                    failList.add(model);

                }
            }
        }
        // Counts finished scan threads, and the loading indicator is hidden on the main thread
        // once all 20 have finished.
        boolean allDone;
        synchronized (mLock) {
            mCompleteNum++;
            allDone = mCompleteNum >= 20;
        }
        if (allDone) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.clearAnimation();
                    mLoadingView.setVisibility(View.GONE);
                }
            });
        }
        if (resultList.size() > 0) {
            for (ShareFileModel model : resultList) {
                try {
                    // Replaces the SMB name with the NetBIOS host name when the lookup works; on
                    // failure the model keeps its earlier name and is still added.
                    NbtAddress nbtAddress = NbtAddress.getByName(model.getIp());
                    nbtAddress.isActive();
                    model.setName(nbtAddress.getHostName());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                add(model);
            }
        }
        if (failList.size() > 0) {
            // Addresses that didn't answer are removed from the saved list, so servers that are
            // gone disappear after a scan.
            for (ShareFileModel model : failList) {

                delete(model);
            }
        }

    }

    /**
     * Merges a server into mDataList under mLock. The first entry with the same URL is removed so
     * a repeat scan replaces it rather than doubling it, then the model is appended and the whole
     * list saved to SQLite, even when model is null.
     */
    private void add(ShareFileModel model) {

        synchronized (mLock) {
            if (model != null) {
                if (mDataList == null) {
                    mDataList = new ArrayList<>();
                }
                for (ShareFileModel fileModel : mDataList) {
                    if (fileModel.getUrl() != null && fileModel.getUrl().equals(model.getUrl())) {
                        mDataList.remove(fileModel);
                        break;
                    }
                }
                mDataList.add(model);
                refreshView(mDataList.size() - 1, true);
            }
            SQLiteUtils.saveModels(this, SMB_SERVERS, mDataList);
        }

    }

    /**
     * Redraws the server list on the main thread, but only while it is showing. Changes made while
     * a folder is open are still saved and appear when Back reloads the list from SQLite.
     */
    private void refreshView(int index, boolean isAdd) {
        if (!mIsFirstPage) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // addDevice moves the add entry back to the end after the append in add, and on the
            // server page sort just loads the list as it is.
            synchronized (mLock) {
                addDevice();
                sort(mDataList);
            }
        });

    }

    /**
     * Removes the first entry whose URL matches, then redraws and saves the list; a model not in
     * the list only causes the save.
     */
    private void delete(ShareFileModel model) {
        synchronized (mLock) {
            if (model != null && mDataList != null) {
                for (ShareFileModel fileModel : mDataList) {
                    if (fileModel.getUrl() == null || !fileModel.getUrl().equals(model.getUrl())) {
                        continue;
                    }
                    int index = mDataList.indexOf(fileModel);
                    mDataList.remove(fileModel);
                    refreshView(index, false);
                    break;
                }
            }
            SQLiteUtils.saveModels(this, SMB_SERVERS, mDataList);
        }

    }

    /**
     * Opens MainActivity on tab 1, then posts the selection on RxBus wrapped in a
     * ShareFileListModel and records the import with both analytics helpers.
     */
    private void startScan(List<ShareFileModel> list) {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("tab_id", 1);
        startActivity(intent);
        ShareFileListModel model = new ShareFileListModel();
        model.setList(list);
        RxBus2.get().post(model);
        DataAnalyzeHelper.onMobClickEvent(this, "share_import");
        AlpsHelper.recordClickEvent("shareActivity", "share_import");
    }

    /**
     * Lists a folder through SambaUtil with the stored credentials. While it loads, the button and
     * sort labels lose focusability and the list is emptied.
     */
    private void openFolder(ShareFileModel model) {
        mButtonBg.setFocusable(false);
        mButtonBg.setFocusableInTouchMode(false);
        clearFocus();
        // Back copies this into mLastPath, and mParentModel decides whether Back opens a parent
        // folder or the server list.
        mCurrentPath = model.getUrl();
        mParentModel = model.getParent();

        mRecyclerView.loadData(null);
        mRecyclerView.setIsFirstPage(false);
        showLoading();
        SambaUtil.connectFolder(model, new SambaUtil.FolderListener() {
            @Override
            public void onReceiverFolderList(List<ShareFileModel> modelList) {
                if (mIsFirstPage) {
                    // The server list is on screen again, so this listing is no longer shown.
                } else if (modelList == null || modelList.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mFileList = modelList;
                    sort(modelList);

                    // Puts the selection back on the child folder just left, when Back brought the
                    // user here.
                    changeFocus(modelList);
                }
                // The loading view is hidden in every case, including a listing that arrives after
                // Back has already returned to the server list.
                mLoadingView.clearAnimation();
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void checkAccount(ShareFileModel shareFileModel) {
                showDialog(shareFileModel);
            }
        }, mUserName, mUserPass);
    }

    /**
     * Asks for credentials. On success it stores them and reopens the model with no position to
     * restore.
     */
    private void showDialog(ShareFileModel parentModel) {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setListener(new ShareDialog.AdDeviceListener() {
            @Override
            public void onAddSuccess(String ip, String path, String name, boolean isSec, String userName, String userPass) {
                mUserName = userName;
                mUserPass = userPass;
                mLastPath = null;
                openFolder(parentModel);
            }
        });
        if (parentModel.getUrl().equals("smb://" + parentModel.getIp() + "/")) {
            shareDialog.show(false, parentModel.getIp());
        } else {
            shareDialog.showFolder(parentModel.getUrl());
        }
    }

    /**
     * On the server list all keys behave as usual; inside a folder, Back is consumed and moves one
     * level up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mIsFirstPage) {
            return super.onKeyDown(keyCode, event);
        }
        if (KeyCodeUtil.isBack(keyCode)) {

            // The folder being left becomes mLastPath so the upper listing, or the server list,
            // selects it again; a server root's URL matches its server entry's URL.
            mLastPath = mCurrentPath;
            if (mParentModel == null) {
                mIsFirstPage = true;
                synchronized (mLock) {
                    // Reloading from SQLite picks up scan results that refreshView skipped while a
                    // folder was open.
                    mDataList = SQLiteUtils.getModeList(ShareSelectActivity.this, SMB_SERVERS, new TypeToken<List<ShareFileModel>>() {
                    });
                    mRecyclerView.setIsFirstPage(true);
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mSortContainer.setVisibility(View.GONE);
                    addDevice();
                    sort(mDataList);
                    changeFocus(mDataList);
                }
            } else {
                openFolder(mParentModel);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Selects the first entry whose URL equals mLastPath; nothing changes when mLastPath is null
     * or no entry matches.
     */
    private void changeFocus(List<ShareFileModel> list) {
        if (mLastPath == null || list == null || list.size() == 0) {
            return;
        }
        for (ShareFileModel model : list) {
            if (mLastPath.equals(model.getUrl())) {
                mRecyclerView.setSelectedPosition(list.indexOf(model));
                return;
            }
        }
    }

    /**
     * Keeps one "add" entry, recognized by its ip "add", at the end of mDataList: the first
     * existing one is removed and a fresh one with the current label is appended.
     */
    private void addDevice() {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        for (ShareFileModel model : mDataList) {
            if ("add".equals(model.getIp())) {
                mDataList.remove(model);
                break;
            }
        }
        ShareFileModel fileModel = new ShareFileModel();
        fileModel.setIp("add");
        fileModel.setName(getString(R.string.nes_add_by_user));
        fileModel.setFile(false);
        mDataList.add(fileModel);
    }

    /**
     * On the server list the order is left as it is. For a folder listing, SambaUtil.sort's result
     * is split at the first file, and the folder part and file part are sorted separately;
     * descending types reverse an ascending sort.
     */
    private void sort(List<ShareFileModel> list) {
        if (mIsFirstPage) {
            mRecyclerView.loadData(list);
            return;
        }

        List<ShareFileModel> sort = SambaUtil.sort(list);
        if (sort == null || sort.size() <= 0) {
            mRecyclerView.loadData(null);
            return;
        }

        // folders come first; index marks the first file
        int index = 0;
        for (ShareFileModel model : sort) {
            if (model.isFile()) {
                // If there are no files, or the first entry is a file, index stays 0 and the whole
                // list is sorted as one part.
                index = sort.indexOf(model);
                break;
            }
        }
        // Name types use ShareFileSortHelper and time types use ShareFileSortTimeHelper, for both
        // folders and files.
        Comparator comparator;
        if (mSortType == SortConstants.SORT_NAME_P || mSortType == SortConstants.SORT_NAME_N) {
            comparator = new ShareFileSortHelper();
        } else {
            comparator = new ShareFileSortTimeHelper();
        }
        if (index > 0) {
            // subList returns a view, so sorting it reorders sort itself. With [dirA, dirB, f1,
            // f2], index is 2, giving the parts 0..2 and 2..4.
            List<ShareFileModel> folders = sort.subList(0, index);
            Collections.sort(folders, comparator);
            if (mSortType == SortConstants.SORT_NAME_N || mSortType == SortConstants.SORT_TIME_N) {
                Collections.reverse(folders);
            }
        }
        if (index < sort.size()) {
            List<ShareFileModel> files = sort.subList(index, sort.size());
            Collections.sort(files, comparator);
            if (mSortType == SortConstants.SORT_NAME_N || mSortType == SortConstants.SORT_TIME_N) {
                Collections.reverse(files);
            }
        }
        mRecyclerView.loadData(sort);

    }

    /**
     * Sort labels are ignored on the server list. Clicking the label already active skips the
     * re-sort and the preference write.
     */
    private View.OnClickListener mOnSortListener = (view) -> {
        if (mIsFirstPage) {
            return;
        }

        boolean needReSort = true;
        switch (view.getId()) {
            case R.id.activity_select_time_positive:
                needReSort = mSortType != SortConstants.SORT_TIME_P;
                mSortType = SortConstants.SORT_TIME_P;
                break;
            case R.id.activity_select_time_negative:
                needReSort = mSortType != SortConstants.SORT_TIME_N;
                mSortType = SortConstants.SORT_TIME_N;
                break;
            case R.id.activity_select_name_negative:
                needReSort = mSortType != SortConstants.SORT_NAME_N;
                mSortType = SortConstants.SORT_NAME_N;
                break;
            case R.id.activity_select_name_positive:
                needReSort = mSortType != SortConstants.SORT_NAME_P;
                mSortType = SortConstants.SORT_NAME_P;
                break;
        }
        if (needReSort) {
            // Re-sorts the kept listing, so no new request is made.
            sort(mFileList);
            setSort();
        }
    };

    /**
     * Makes the four sort labels unfocusable so D-pad focus can't land on them; getFocus undoes
     * this.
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
     * Resets all four labels to the normal color and stores the order as 6 to 9. An unrecognized
     * mSortType stores 0, which onCreate reads back as name ascending.
     */
    private void setSort() {
        mNameNegativeView.setTextColor(mNormalColor);
        mNamePositiveView.setTextColor(mNormalColor);
        mTimeNegativeView.setTextColor(mNormalColor);
        mTimePositiveView.setTextColor(mNormalColor);

        // stored values: 6 name asc, 7 name desc, 8 time asc, 9 time desc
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
}
