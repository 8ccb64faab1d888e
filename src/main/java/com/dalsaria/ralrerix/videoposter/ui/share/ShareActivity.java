/*
 * Finds SMB file-sharing hosts on the device's local subnet and lists them, either to browse one
 * or, in select mode, to pick one for import. On start it restores hosts cached in SQLite under
 * SMB_SERVERS that share the current subnet prefix. It then probes host numbers 0 to 254 of that
 * prefix from 20 worker threads. Workers add reachable or authentication-requiring hosts, remove
 * unreachable ones, and re-save the cache after each change. mDataList and the completion counter
 * are shared between the main thread and the workers and are guarded by mLock. Every list redraw
 * is posted to the main looper.
 */
package com.dalsaria.ralrerix.videoposter.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.share.model.ShareFileModel;
import com.dalsaria.ralrerix.videoposter.ui.share.widget.ShareListView;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.NetInfoUtil;
import com.dalsaria.ralrerix.videoposter.util.SQLiteUtils;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.palaemon.view.DBTextView;
import com.google.gson.reflect.TypeToken;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import java.util.ArrayList;
import java.util.List;

import smb1.netbios.NbtAddress;
import smb1.smb.SmbAuthException;
import smb1.smb.SmbFile;

/**
 * 共享视频界面
 */

public class ShareActivity extends BaseActivity {
    /**
     * Intent extra key carrying the select-mode flag.
     */
    private static final String TYPE = "type";

    /**
     * Shared host list, created lazily by readCache or add. Workers write it and the UI reads it,
     * always while holding mLock.
     */
    private List<ShareFileModel> mDataList;

    private String mCurrentIp;
    private ShareListView mListView;
    private boolean mIsSelect;
    private View mLoadingView;
    private DBTextView mShareTitleView;
    private ShareFileModel mCurrentSelectedModel;
    /**
     * Credentials typed in through addDevice. onClickItem clears them so that openFolder falls
     * back to the ones stored in preferences.
     */
    private String mName;
    private String mPass;
    /**
     * Number of scan threads that have finished, guarded by mLock. The loading view is hidden once
     * it reaches 20.
     */
    private int mCompleteNum;
    private final Object mLock = new Object();

    /**
     * Key under which SQLiteUtils stores and reloads the host list.
     */
    public static final String SMB_SERVERS = "samba_servers_v1_0";

    public static void launcher(Context context) {
        launcher(context, false);
    }

    /**
     * A null context is ignored. Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity
     * from a non-Activity context. The "open_share_page" event is recorded on two analytics
     * channels after the start.
     */
    public static void launcher(Context context, boolean isSelect) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(context, ShareActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(TYPE, isSelect);
        context.startActivity(intent);

        AlpsHelper.sendShareStatics("open_share_page");
        DataAnalyzeHelper.onMobClickEvent(context, "open_share_page");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The device IP must be set before readCache, because the cache thread filters restored
        // hosts by its prefix. A null IP later stops the scan in findFile.
        mCurrentIp = NetInfoUtil.getDeviceIP(this);
        mIsSelect = getIntent().getBooleanExtra(TYPE, false);
        readCache();
        // Timeouts in milliseconds for the jcifs SMB client, set before findFile starts creating
        // SmbFile objects. DFS is turned off.
        System.setProperty("jcifs.smb.client.responseTimeout", "5000");
        System.setProperty("jcifs.smb.client.soTimeout", "5000");
        System.setProperty("jcifs.smb.client.dfs.disabled", "true");
        System.setProperty("jcifs.smb.client.connTimeout", "2000");
        initView();
        findFile(mCurrentIp);
        mListView.setItemClickListener(new ShareListView.OnClickItemListener() {
            @Override
            public void onClickItem(final ShareFileModel model) {
                mName = null;
                mPass = null;
                openFolder(model);
            }

            @Override
            public void addDevice(String address, String url, String name, boolean isSec, String username, String password) {
                // A manually added host keeps the entered credentials, is merged into the list and
                // the cache, and is opened at once.
                mName = username;
                mPass = password;
                ShareFileModel model = new ShareFileModel();
                model.setUrl(url);
                model.setName(name);
                model.setSec(isSec);
                model.setIp(address);
                add(model);
                openFolder(model);
            }

            @Override
            public void requestFocusUp() {
                mShareTitleView.requestFocus();
            }
        });

        // Clears any selection flags on entries that are already loaded. readCache does the same
        // for the entries it restores later.
        if (mIsSelect && mDataList != null && mDataList.size() > 0) {
            for (ShareFileModel model : mDataList) {
                model.setSelect(false);
            }
        }

        mListView.setSelect(mIsSelect);
    }

    private void openFolder(final ShareFileModel model) {
        if (model == null) {
            return;
        }
        // In select mode a click only marks the entry whose URL matches as selected and moves
        // focus to the confirm title; nothing is opened.
        if (mIsSelect) {
            mCurrentSelectedModel = model;
            for (ShareFileModel shareFileModel : mDataList) {
                if (shareFileModel.getUrl().equals(mCurrentSelectedModel.getUrl())) {
                    shareFileModel.setSelect(true);
                } else {
                    shareFileModel.setSelect(false);
                }
            }
            mListView.setData(mDataList, mCurrentIp);
            mShareTitleView.requestFocus();
        } else {
            String name = mName;
            String pass = mPass;
            // For a secured host without typed credentials, the stored pair is read from the
            // preference keys "<ip>_name" and "<ip>_password".
            if (model.isSec() && (TextUtil.isBlank(mName) || TextUtil.isBlank(mPass))) {
                PrefsHelper prefsHelper = ProviderApplication.getInstance()
                        .providerApplicationComponent
                        .providerGlobalPrefsHelper();
                String ip = model.getIp();
                name = prefsHelper.getString(ip + "_name");
                pass = prefsHelper.getString(ip + "_password");
            }
            ShareListActivity.launcher(this, model.getIp(), name, pass);
        }
    }

    /**
     * Opens MainActivity on tab 1 and posts the chosen model on RxBus2 for whichever subscriber
     * handles the import.
     */
    private void startScan(ShareFileModel currentSelected) {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("tab_id", 1);
        startActivity(intent);
        RxBus2.get().post(currentSelected);
        DataAnalyzeHelper.onMobClickEvent(this, "share_import");
        AlpsHelper.recordClickEvent("shareActivity", "share_import");
    }

    private void initView() {
        mListView = (ShareListView) findViewById(R.id.activity_share_recycler_view);
        mLoadingView = findViewById(R.id.activity_share_loading);
        mShareTitleView = (DBTextView) findViewById(R.id.activity_share_title);
        findViewById(R.id.activity_share_sort_container).setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading);
        mLoadingView.startAnimation(animation);
        // In select mode the title becomes a focusable confirm button. Clicking it without a
        // selection shows a toast instead of starting the import.
        if (mIsSelect) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShareTitleView.getLayoutParams();
            layoutParams.width = AxisUtil.scaleX(280);
            layoutParams.height = AxisUtil.scaleY(72);
            mShareTitleView.setLayoutParams(layoutParams);
            AxisUtil.scaleTxtSize(mShareTitleView, 32f);
            mShareTitleView.setTextColor(Color.parseColor("#CCFFFFFF"));
            mShareTitleView.setText(R.string.import_videos_confirm);
            mShareTitleView.setBackgroundResource(R.drawable.selector_disk_button_back);
            mShareTitleView.setFocusable(true);
            mShareTitleView.setFocusableInTouchMode(true);
            mShareTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mCurrentSelectedModel != null) {
                        startScan(mCurrentSelectedModel);
                    } else {
                        ToastUtil.show(ShareActivity.this, getString(R.string.nes_please_select));
                    }
                }
            });
            mShareTitleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    AnimationUtil.onFocusCommonAnimation(mShareTitleView, 1.1f, hasFocus);
                }
            });
        }
    }

    // Scans the local subnet for SMB hosts, split across parallel threads
    private void findFile(String currentIp) {
        // Without a device IP there is no subnet to scan, so the loading view is hidden and
        // nothing starts.
        if (currentIp == null) {
            ToastUtil.show(this, getString(R.string.the_network_disconnected));
            mLoadingView.setVisibility(View.GONE);
            return;
        }
        mCompleteNum = 0;
        final double totalNum = 256d;
        final int threadNum = 20;
        // floor(256 / 20) + 1 = 13 hosts per thread. Thread 0 covers 0–12 and thread 19 covers
        // 247–259, which checkRemoteServer cuts off at 254.
        final int scanNum = (int) Math.floor(totalNum / threadNum) + 1;
        // The subnet prefix is the IP up to and including its last dot. For a.b.c.d that gives
        // "a.b.c.", and host numbers are appended to it.
        final String head = currentIp.substring(0, currentIp.lastIndexOf(".") + 1);
        // An outer thread launches the 20 workers so that onCreate returns without waiting.
        new Thread(() -> {
            for (int i = 0; i < threadNum; i++) {
                final int cur = i;
                new Thread(() -> {
                    int start = cur * scanNum;
                    int end = ((cur + 1) * scanNum) - 1;
                    checkRemoteServer(head, start, end);
                }).start();
            }
        }).start();
    }

    private void checkRemoteServer(String head, int start, int end) {
        List<ShareFileModel> serverList = new ArrayList<>();
        List<ShareFileModel> unreachableList = new ArrayList<>();
        // The upper bound of 255 keeps the last thread's range inside valid host numbers, whatever
        // end it was given.
        for (int i = start; i <= end && i < 255; i++) {
            String ip = head + i;
            if (ip.equals(mCurrentIp)) {
                continue;
            }
            ShareFileModel model = new ShareFileModel();
            String url = "smb://" + ip + "/";
            model.setUrl(url);
            model.setIp(ip);

            try {
                SmbFile smbFile = new SmbFile(url);
                // The name taken from the SmbFile is a fallback, replaced later if the NetBIOS
                // lookup succeeds. A failing length() is ignored so that it cannot mark the host
                // unreachable.
                model.setName(smbFile.getName());
                try {
                    model.setLength(smbFile.length());
                } catch (Exception e) {
                }
                smbFile.connect();
                model.setSec(false);
                serverList.add(model);
            } catch (Exception e) {
                // An authentication failure still proves that an SMB server is present, so the
                // host is kept and flagged as secured. Any other failure counts as unreachable.
                if (e instanceof SmbAuthException) {
                    model.setSec(true);
                    serverList.add(model);
                } else {
                    unreachableList.add(model);
                }
            }
        }
        int completeNum;
        synchronized (mLock) {
            completeNum = ++mCompleteNum;
        }
        // The literal 20 has to match threadNum in findFile, or the loading view is never hidden.
        // It is hidden before this last batch's hosts are added.
        if (completeNum >= 20) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.clearAnimation();
                    mLoadingView.setVisibility(View.GONE);
                }
            });
        }

        if (serverList.size() > 0) {
            for (ShareFileModel model : serverList) {
                try {
                    // The NetBIOS host name replaces the fallback name. When the lookup throws,
                    // the error is logged and the host is still added.
                    NbtAddress nbtAddress = NbtAddress.getByName(model.getIp());
                    nbtAddress.isActive();
                    model.setName(nbtAddress.getHostName());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                add(model);
            }
        }
        if (unreachableList.size() > 0) {
            for (ShareFileModel model : unreachableList) {
                // Unreachable hosts are also removed from the list and from the cache, which drops
                // cached hosts that have gone offline.
                delete(model);
            }
        }
    }

    private void add(ShareFileModel model) {
        synchronized (mLock) {
            boolean isAdd = true;
            if (model != null) {
                if (mDataList == null) {
                    mDataList = new ArrayList<>();
                }
                // Duplicates are detected by URL. A host already present only gets its name
                // updated, and no redraw is posted for it.
                for (ShareFileModel shareFileModel : mDataList) {
                    if (shareFileModel.getUrl() != null && shareFileModel.getUrl().equals(model.getUrl())) {
                        shareFileModel.setName(model.getName());
                        isAdd = false;
                        break;
                    }
                }
                if (isAdd) {
                    mDataList.add(model);
                    refreshView();
                }
            }
            // The whole list is saved after every call, whether or not an entry was added.
            SQLiteUtils.saveModels(this, SMB_SERVERS, mDataList);
        }
    }

    private void refreshView() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Reading the list under mLock keeps setData from running while a worker thread is
            // changing it.
            synchronized (mLock) {
                mListView.setData(mDataList, mCurrentIp);
            }
        });

    }

    private void delete(ShareFileModel model) {
        synchronized (mLock) {
            if (model != null && mDataList != null) {
                for (ShareFileModel shareFileModel : mDataList) {
                    if (shareFileModel.getUrl() != null && shareFileModel.getUrl().equals(model.getUrl())) {
                        mDataList.remove(shareFileModel);
                        refreshView();
                        // Iteration stops right after the removal, so the loop never continues
                        // over a list it has just modified.
                        break;
                    }
                }
            }
            SQLiteUtils.saveModels(this, SMB_SERVERS, mDataList);
        }
    }

    private void readCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cached list is loaded on a background thread. mCurrentIp and mIsSelect have
                // to be set before this thread starts.
                List<ShareFileModel> models = SQLiteUtils.getModeList(ShareActivity.this, SMB_SERVERS, new TypeToken<List<ShareFileModel>>() {
                });
                // Only cached hosts whose IP starts with the current prefix (device IP up to and
                // including its last dot) are restored. Hosts from other networks are skipped.
                if (models != null && models.size() > 0 && mCurrentIp != null && mCurrentIp.length() > 7) {
                    String current = mCurrentIp.substring(0, mCurrentIp.lastIndexOf(".") + 1);
                    synchronized (mLock) {
                        if (mDataList == null) {
                            mDataList = new ArrayList<>();
                        }
                        for (ShareFileModel model : models) {
                            if (model != null && model.getIp() != null && model.getIp().startsWith(current)) {
                                if (mIsSelect) {
                                    model.setSelect(false);
                                }
                                mDataList.add(model);
                            }
                        }
                    }
                }
                // Redraws even when nothing was restored, so the list view always receives the
                // current data.
                refreshView();
            }
        }).start();
    }
}
