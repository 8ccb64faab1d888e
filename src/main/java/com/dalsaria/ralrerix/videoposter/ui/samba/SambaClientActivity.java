/*
 * Shows the SMB servers found by the inherited scan and the cached list, and opens a server's
 * folders when one is chosen. onCreate reads the device IPv4 address, then loads the cache, binds
 * the views and starts the scan. The list callbacks open, delete or add servers and show or hide
 * the loading view. launcher clears the subtitle folder on a background thread and starts this
 * screen.
 */
package com.dalsaria.ralrerix.videoposter.ui.samba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;
import com.dalsaria.ralrerix.videoposter.ui.samba.widget.SambaDeleteDialog;
import com.dalsaria.ralrerix.videoposter.ui.samba.widget.SambaListView;
import com.dalsaria.ralrerix.videoposter.util.NetInfoUtil;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.palaemon.view.DBTextView;

public class SambaClientActivity extends BaseSambaHomeScanActivity {

    private SambaListView mListView;

    private View mLoadingView;
    private DBTextView mShareTitleView;

    private SambaDeleteDialog sambaDeleteDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samba_client);
        mCurrentIp = NetInfoUtil.getDeviceIP(this);
        if ("0.0.0.0".equals(mCurrentIp) || TextUtil.isEmpty(mCurrentIp)) {
            ToastUtil.show(this, "IpV4 获取错误 ");
            // Returning here skips readCache, initView and findFile, so no list is shown and no
            // scan runs.
            return;
        }

        // readCache can run first because its results are posted to the main thread and run only
        // after onCreate returns, by which time initView has set mListView.
        readCache();
        initView();
        findFile();

        mListView.setSelect(false);
        mListView.setItemClickListener(new SambaListView.OnClickItemListener() {
            @Override
            public void onClickItem(SambaFileModel sambaFileModel) {
                openFolder(sambaFileModel);
            }

            @Override
            public void onClickItemMenu(SambaFileModel sambaFileModel) {
                if (sambaDeleteDialog == null) {
                    // One dialog is reused, and its listener is replaced on every menu click, so
                    // delete removes the item clicked last.
                    sambaDeleteDialog = new SambaDeleteDialog(SambaClientActivity.this);
                }
                sambaDeleteDialog.setOnSambaDeleteListener(new SambaDeleteDialog.OnSambaDeleteListener() {
                    @Override
                    public void onSambaDelete() {
                        delete(sambaFileModel);
                    }
                });
                sambaDeleteDialog.show();
            }

            @Override
            public void onLoginSuccess(SambaFileModel sambaFileModel) {
                // add merges the server by IP and saves the list before the folder opens.
                add(sambaFileModel);
                openFolder(sambaFileModel);
            }

            @Override
            public void requestFocusUp() {
                mShareTitleView.requestFocus();
            }

            @Override
            public void onConnect(SambaFileModel sambaFileModel) {
                // Posting to mMainHandler lets onConnect and onConnectEnd change views when they
                // are called from any thread.
                mMainHandler.post(() -> {
                    Animation animation = AnimationUtils.loadAnimation(SambaClientActivity.this, R.anim.loading);
                    mLoadingView.startAnimation(animation);
                    mLoadingView.setVisibility(View.VISIBLE);
                });
            }

            @Override
            public void onConnectEnd() {
                mMainHandler.post(() -> {
                    mLoadingView.clearAnimation();
                    mLoadingView.setVisibility(View.GONE);
                });
            }
        });
    }

    public static void launcher(Context context) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                    RalrerixMediaUtil.clearSubtitleDir(VideoPosterApplication.instance);
            }
        }, "T-ClearSubtitleSamba").start();

        Intent intent = new Intent(context, SambaClientActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        AlpsHelper.sendShareStatics("open_share_page");
        DataAnalyzeHelper.onMobClickEvent(context,"open_share_page");
    }

    /***
     * 打开共享文件夹
     */
    private void openFolder(SambaFileModel sambaFileModel) {
        SambaFileListActivity.launcher(this, sambaFileModel);
    }

    /**
     * 初始化画面
     */
    private void initView() {
        mListView = this.findViewById(R.id.activity_samba_recycler_view);
        mLoadingView = this.findViewById(R.id.activity_samba_loading);
        mShareTitleView = this.findViewById(R.id.activity_samba_title);
        this.findViewById(R.id.activity_samba_sort_container).setVisibility(View.GONE);
        // The loading view spins from the start and stops in stopScanAnimation once every range
        // has finished.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading);
        mLoadingView.startAnimation(animation);
        // Appends the device IP in parentheses to the layout's title text.
        mShareTitleView.setText(mShareTitleView.getText() + "(" + mCurrentIp + ")");
    }

    @Override
    protected void updateHomeView() {
        // Runs on the main thread under mLock when called from the base class, so the list does
        // not change while setData runs.
        mListView.setData(homeSambaFileFolderList, mCurrentIp);
        mListView.enableScan(false);
    }

    @Override
    protected void stopScanAnimation() {
        // Called once all ranges are done. The updateHomeView call below refreshes the list when
        // the scan ends.
        mLoadingView.clearAnimation();
        mLoadingView.setVisibility(View.GONE);

        updateHomeView();

    }


}
