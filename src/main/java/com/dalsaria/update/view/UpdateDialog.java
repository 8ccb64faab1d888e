/*
 * Shows an update prompt that lets the user download and install a new APK, download or open the
 * market app, skip this version, or cancel, all driven by key and focus navigation. onCreate reads
 * the UpdateInfo extra and the force and market flags, lays out the views, and registers a
 * package-added receiver and a download watcher, which onDestroy removes again. Progress flows
 * from the watcher into the progress bar. Download state changes are posted to the handler as
 * numbered messages, which swap the button row for the progress bar and back. A finished APK is
 * installed at once and kept in apkFile so onResume can retry the install.
 */
package com.dalsaria.update.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.downloader.entities.DownloadEntry;
import com.dalsaria.update.R;
import com.dalsaria.update.Update;
import com.dalsaria.update.UpdateManager;
import com.dalsaria.update.bean.UpdateInfo;
import com.dalsaria.update.download.DownloadHelper;
import com.dalsaria.update.util.ApkInstaller;
import com.dalsaria.update.util.LogUtil2;
import com.dalsaria.update.util.ScreenUtil;
import com.dalsaria.update.util.UpdateLogger;
import com.dalsaria.update.util.ViewUtil2;

import downloader.core.manager.DownloadManager;
import downloader.core.manager.listener.DownloadWatcher;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click and focus listener for the buttons and the content text, so
 * onClick and onFocusChange tell the views apart by reference comparison.
 */
public class UpdateDialog extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
    private Button skipButton;
    private Button marketButton;
    private Button cancelButton;
    private Button nowButton;
    private TextView contentView;
    private TextView tipView;
    private ImageView skipIcon;
    private TextView progressText;
    private RoundDrawableProgressBar progressBar;
    private PackageAddedReceiver packageReceiver;
    /**
     * Set from updateInfo.getDetailUrl() in readIntent. The package receiver passes it to the
     * market's detail screen once the market app is installed.
     */
    public String downloadUrl;

    /**
     * Toggled by the skip button. It is read only in finish(), so the skipped version is saved
     * whichever way the dialog is closed.
     */
    private boolean skipChecked;
    /**
     * Assigned to this in readIntent. The inner listeners and the handler use it as the Context,
     * so it must be set before any of them run.
     */
    private UpdateDialog activity;

    //下载完成的安装包
    private File apkFile;

    /**
     * Set only in readIntent from updateMdl: "1" means forced, any other value means not forced.
     * It is a Boolean that gets unboxed in bindViews and onKeyDown, so readIntent must run first.
     */
    private Boolean forceUpdate;
    /**
     * True only when isMktUpt is "0". Then the market button is hidden and only the direct
     * download path is offered.
     */
    private Boolean downloadOnly;
    /**
     * True while the download in progress is the market app rather than the update. It picks
     * message 4 over 2 on completion and chooses the toast and button text on failure.
     */
    private Boolean downloadingMarket = false;
    /**
     * Cleared when isMktUpt is neither "0" nor "1". Then the "now" button is hidden, and after a
     * failure focus goes to the market button instead of showing a retry label.
     */
    private Boolean retryAllowed = true;
    /**
     * From the IS_SYSTEM_APP extra. A forced update of a system app ignores Back entirely instead
     * of exiting.
     */
    private boolean systemApp;
    /**
     * Replaced in readIntent by the deserialized intent extra. The initial empty instance is only
     * a placeholder until then.
     */
    private UpdateInfo updateInfo = new UpdateInfo();

    /**
     * Records the visibility each button and the skip icon should have when the button row is
     * shown, filled in bindViews. setButtonsVisible restores from it, so a button hidden by the
     * layout rules stays hidden after a download ends.
     */
    private Map<View, Integer> visibilityMap = new HashMap<>();

    /**
     * Messages are sent from the download watcher and from startDownload. Handling them here keeps
     * the view changes in one place: 1 means a download started, 2 means the update finished, 3
     * means failure, 4 means the market app finished.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //显示下载进度
                    setButtonsVisible(false);
                    break;
                case 2:
                    //下载完成，恢复按钮并修改“现在”按钮文字
                    setButtonsVisible(true);
                    nowButton.setText(R.string.dbup_right_away);
                    nowButton.requestFocus();
                    break;
                case 3:
                    //下载失败，恢复按钮
                    setButtonsVisible(true);
                    // The toast and the button that gets focus depend on which download failed. A
                    // failed market download resets the market button label, while a failed update
                    // offers retry only when retryAllowed is set.
                    if (downloadingMarket) {
                        Toast.makeText(activity, R.string.dbup_download_mk_err, Toast.LENGTH_SHORT).show();
                        marketButton.setText(R.string.dbup_to_market);
                        marketButton.requestFocus();
                    } else {
                        Toast.makeText(activity, R.string.dbup_download_err, Toast.LENGTH_SHORT).show();
                        if (retryAllowed) {
                            nowButton.setText(R.string.dbup_retry);
                            nowButton.requestFocus();
                        } else {
                            marketButton.requestFocus();
                        }
                    }
                    break;
                case 4:
                    //当贝市场下载完成，恢复按钮并重置市场按钮文字
                    setButtonsVisible(true);
                    marketButton.setText(R.string.dbup_to_market);
                    marketButton.requestFocus();
                    break;
                default:
                    break;
            }
        }
    };

    //下载进度监听
    private DownloadWatcher downloadListener = new DownloadWatcher() {
        @Override
        public void onEntryChanged(DownloadEntry entry) {
            // A null entry is ignored, so a spurious callback does not touch the UI.
            if (entry == null) {
                return;
            }

            switch (entry.status) {
                // Every in-progress or queued state only refreshes the bar. The float progress is
                // truncated, for example 42.9 becomes 42.
                case idle:
                case waiting:
                case pauseding:
                case downloading:
                case resumed:
                case connecting:
                    updateProgress((int) entry.progress);
                    LogUtil2.log("progress" + (int) entry.progress + "");
                    break;
                case completed:
                    updateProgress(100);
                    LogUtil2.log("completed");
                    // The local file is looked up from the download manager's config by the entry
                    // URL, not taken from the entry itself.
                    File file = DownloadManager.getInstance(activity).getConfig().getDownloadFile(entry.url, activity);
                    LogUtil2.log("file:" + file.getPath());
                    onDownloadComplete(file);
                    break;
                // Any other status counts as a failure. All downloads are stopped and message 3 is
                // posted to restore the buttons.
                default:
                    DownloadManager.getInstance(activity).stopAll();
                    LogUtil2.log("下载失败：" + entry.url);
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                    break;

            }
        }
    };

    @Override
    public void finish() {
        // super.finish() runs first. The skip record below is still written because finish() only
        // schedules the activity's end.
        super.finish();
        if (skipChecked) {
            UpdateLogger.report(activity, updateInfo, 3, false);
            //跳过此版本
            SharedPreferences sp = getSharedPreferences("isSkip", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String oldData = sp.getString("skip", "");
            // A trailing comma is added to the stored string, so only whole codes match. Stored
            // ",12,15" with code 15: ",12,15," contains ",15,", so nothing is written. Code 5 is
            // not found and becomes ",12,15,5". With nothing stored and code 12, the result is
            // ",12".
            if (!(oldData + ",").contains("," + updateInfo.getCode() + ",")) {
                String newData = oldData + "," + updateInfo.getCode();
                editor.putString("skip", newData);
                LogUtil2.log("onClick", "skip" + newData);
                editor.apply();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch reports its own code to UpdateLogger: 2 for "now", 4 for cancel, 1 for the
        // market, and 3 for skip (reported in finish).
        if (v == nowButton) {
            // “现在”：开始下载
            if (!ViewUtil2.isNetworkAvailable(this)) {
                showDownloadError();
                return;
            } else {
                UpdateLogger.report(activity, updateInfo, 2, false);
                // Cleared before starting, so the completion and failure handlers treat this as
                // the update download.
                downloadingMarket = false;
                startDownload(false);
            }
        } else if (v == cancelButton) {
            //“取消”
            UpdateLogger.report(activity, updateInfo, 4, false);
            finish();
        } else if (v == skipButton) {
            //“跳过”
            skipChecked = !skipChecked;
            updateSkipIcon(true);
        } else if (v == marketButton) {
            // “去当贝市场”
            UpdateLogger.report(activity, updateInfo, 1, false);
            // The market package comes from updateInfo, falling back to a built-in default name.
            // The package receiver uses the same rule, so both paths target the same app.
            String pckName = updateInfo.getDangbeimarket().getPackageOrDefault("com.dangbeimarket");
            // If the market app is missing, it is downloaded through the same download path, with
            // downloadingMarket set so completion posts message 4.
            if (!isPackageInstalled(activity, pckName)) {
                //没有安装当贝市场
                if (!ViewUtil2.isNetworkAvailable(this)) {
                    showDownloadError();
                } else {
                    downloadingMarket = true;
                    startDownload(true);
                    Toast.makeText(activity, R.string.dbup_downloading_mk, Toast.LENGTH_SHORT).show();
                }
            } else {
                // If the market app is installed, its detail screen is opened by a custom action,
                // with the package set so the intent resolves only to that app.
                Intent intent = new Intent();
                intent.setAction("com.dangbeimarket.action.act.detail");
                intent.putExtra("url", updateInfo.getDetailUrl());
                intent.putExtra("transfer", "DBUpdate");
                intent.setPackage(pckName);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntent must run before initContentViews, because the layout reads updateInfo,
        // forceUpdate, downloadOnly and retryAllowed.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.db_update_dialog_update);
        readIntent();
        initContentViews();
        try {
            // The callback is wrapped in try so an exception in host code cannot stop the dialog
            // from being registered and shown.
            if (Update.updateCallback != null) {
                Update.updateCallback.onUpdateDialogShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //注册当前弹窗
        UpdateManager.getInstance().register(this);
        //重置安装权限标记
        resetInstallPermissionFlag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the receiver and watcher registered in readIntent. Any download still running is
        // stopped, so it does not outlive the dialog.
        activity.unregisterReceiver(packageReceiver);
        DownloadManager.getInstance(activity).removeWatcher(downloadListener);
        try {
            DownloadManager.getInstance(activity).stopAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (Update.updateCallback != null) {
                Update.updateCallback.onUpdateDialogDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The scroll bar is first reset to 2 dp with fading off on every focus change. Only a
        // focus change on the content text then widens it to 10 dp when focused or narrows it to 1
        // dp when not.
        contentView.setScrollBarSize(ScreenUtil.dp(2));
        contentView.setScrollbarFadingEnabled(false);
        if (v == skipButton) {
            updateSkipIcon(hasFocus);
        } else if (v == contentView) {
            if (hasFocus)
                contentView.setScrollBarSize(ScreenUtil.dp(10));
            else
                contentView.setScrollBarSize(ScreenUtil.dp(1));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event is handled, so a held key does not act again. Back is always
        // reported with code 4 and is always consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            UpdateLogger.report(activity, updateInfo, 4, false);
            if (!forceUpdate) finish();
            else {
                if (systemApp) {
                    //系统应用：强制更新时忽略返回键
                    return true;
                } else {
                    finish();
                    // For a forced update of a non-system app, the dialog closes and, after a 200
                    // ms delay, the whole app is exited through Update.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Update.getInstance().exit();
                        }
                    }, 200);
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && skipButton.hasFocus()) {
            nowButton.requestFocus();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Retries the install each time the activity comes back to the front, for example after
        // the user returns from another screen.
        super.onResume();
        installIfPermitted();
    }

    /**
     * 显示、隐藏下载进度
     */
    private void setProgressVisible(boolean visible) {
        // The bar is reset to 0 whether it is being shown or hidden, so a new download never
        // starts from an old value.
        updateProgress(0);
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示、隐藏按钮
     */
    private void setButtonsVisible(boolean visible) {
        // The progress bar and the button row are always opposites. The tip text is not in
        // visibilityMap, so it stays as bindViews left it.
        setProgressVisible(!visible);
        for (View v : visibilityMap.keySet()) {
            if (visible) {
                v.setVisibility(visibilityMap.get(v));
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新“跳过此版本”图标样式
     */
    private void updateSkipIcon(boolean hasFocus) {
        // Unchecked always shows the unskip icon. Checked shows the selected variant only while
        // the skip button has focus.
        if (hasFocus) {
            if (skipChecked) {
                skipIcon.setImageResource(R.drawable.icon_skip_selected);
            } else {
                skipIcon.setImageResource(R.drawable.icon_unskip);
            }
        } else {
            if (skipChecked) {
                skipIcon.setImageResource(R.drawable.icon_skip);
            } else {
                skipIcon.setImageResource(R.drawable.icon_unskip);
            }
        }
    }

    private void installIfPermitted() {
        try {
            // Below Android 8.0 nothing happens here, since onDownloadComplete has already started
            // the install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //Android 8.0以后
                if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
                    // When the app targets 8.0 or later and may not request package installs, this
                    // returns without installing.
                    if (!getPackageManager().canRequestPackageInstalls()) {
                        return;
                    }
                }
                SharedPreferences sharedPreferences = getSharedPreferences("isSkip", MODE_PRIVATE);
                // The flag "after_apply_permission" is reset to 0 in onCreate, so the install runs
                // here only after a non-zero value has been stored under that key. It also needs a
                // finished download in apkFile.
                int after = sharedPreferences.getInt("after_apply_permission", 0);
                if (after == 0) {
                    return;
                }
                if (apkFile == null) return;

                ApkInstaller.install(this, apkFile);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showDownloadError() {
        Toast.makeText(this, R.string.dbup_download_err, Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新进度条
     */
    private void updateProgress(int total) {
        progressBar.setCurrent(total);
        // Percent text, for example 42 becomes "下载42%". The doubled percent sign is a literal %.
        progressText.setText(String.format("下载%d%%", total));
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Sizes and positions are passed as fixed numbers to ViewUtil2.layoutParams and scaled
        // through ScreenUtil for text and padding.
        skipIcon = (ImageView) findViewById(R.id.iv_update_skip);
        skipIcon.setLayoutParams(ViewUtil2.layoutParams(360, 490, 40, 40));
        //跳过
        skipButton = (Button) findViewById(R.id.btn_gone);
        skipButton.setOnFocusChangeListener(this);
        skipButton.setOnClickListener(this);
        skipButton.setLayoutParams(ViewUtil2.layoutParams(330, 470, 340, 80));
        // The left padding pushes the skip text to the right so it clears the skip icon, which
        // sits over the button's left side.
        skipButton.setPadding(ScreenUtil.dp(86), 0, 0, 0);
        skipButton.setTextSize(ScreenUtil.sp(28));
        skipButton.setBackgroundDrawable(ViewUtil2.layerDrawable(
                ViewUtil2.gradientDrawable(Color.parseColor("#2FA0E3"), Color.parseColor("#1CC2C1"), ScreenUtil.dp(4)),
                ViewUtil2.roundRect(0, ScreenUtil.dp(4))));
        //现在
        nowButton = (Button) findViewById(R.id.btn_now);
        //去当贝市场
        marketButton = (Button) findViewById(R.id.btn_market);
        marketButton.setBackgroundDrawable(ViewUtil2.layerDrawable(
                ViewUtil2.gradientDrawable(Color.parseColor("#2FA0E3"), Color.parseColor("#1CC2C1"), ScreenUtil.dp(4)),
                ViewUtil2.roundRect(Color.parseColor("#ffffff"), ScreenUtil.dp(4))));
        //取消
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setBackgroundDrawable(ViewUtil2.layerDrawable(
                ViewUtil2.gradientDrawable(Color.parseColor("#2FA0E3"), Color.parseColor("#1CC2C1"), ScreenUtil.dp(4)),
                ViewUtil2.roundRect(Color.parseColor("#ffffff"), ScreenUtil.dp(4))));
        cancelButton.setOnClickListener(this);
        nowButton.setOnClickListener(this);
        //按钮样式
        nowButton.setBackgroundDrawable(ViewUtil2.layerDrawable(
                ViewUtil2.gradientDrawable(Color.parseColor("#2FA0E3"), Color.parseColor("#1CC2C1"), ScreenUtil.dp(4)),
                ViewUtil2.roundRect(Color.parseColor("#ffffff"), ScreenUtil.dp(4))));
        marketButton.setBackgroundDrawable(ViewUtil2.layerDrawable(
                ViewUtil2.gradientDrawable(Color.parseColor("#2FA0E3"), Color.parseColor("#1CC2C1"), ScreenUtil.dp(4)),
                ViewUtil2.roundRect(Color.parseColor("#ffffff"), ScreenUtil.dp(4))));
        marketButton.setOnClickListener(this);

        //按钮布局

        if (forceUpdate) {
            nowButton.setTextSize(ScreenUtil.sp(42));
            marketButton.setTextSize(ScreenUtil.sp(42));
            skipButton.setVisibility(View.GONE);
            skipIcon.setVisibility(View.GONE);
            visibilityMap.put(skipButton, View.GONE);
            visibilityMap.put(skipIcon, View.GONE);

            tipView.setVisibility(View.VISIBLE);

            cancelButton.setVisibility(View.GONE);
            visibilityMap.put(cancelButton, View.GONE);
            // With the market allowed and retry allowed, "now" and the market button sit side by
            // side and "now" takes focus. Without retry, only the centered market button remains.
            if (!downloadOnly) {
                //显示“去当贝市场”
                marketButton.setVisibility(View.VISIBLE);
                visibilityMap.put(marketButton, View.VISIBLE);
                if (retryAllowed) {
                    //显示“现在”
                    nowButton.setVisibility(View.VISIBLE);
                    visibilityMap.put(nowButton, View.VISIBLE);
                    nowButton.requestFocus();
                    nowButton.setLayoutParams(ViewUtil2.layoutParams(145, 570, 280, 100));
                    marketButton.setLayoutParams(ViewUtil2.layoutParams(455, 570, 400, 100));
                } else {
                    marketButton.setLayoutParams(ViewUtil2.layoutParams(326, 570, 400, 100));
                    //隐藏“现在”
                    nowButton.setVisibility(View.GONE);
                    visibilityMap.put(nowButton, View.GONE);
                    marketButton.requestFocus();
                }
            } else {
                // Download-only forced mode shows just a centered "now" button.
                marketButton.setVisibility(View.GONE);
                nowButton.setVisibility(View.VISIBLE);
                visibilityMap.put(marketButton, View.GONE);
                visibilityMap.put(nowButton, View.VISIBLE);
                nowButton.setLayoutParams(ViewUtil2.layoutParams(360, 570, 280, 100));
                nowButton.requestFocus();
            }
        } else {
            // In the optional layout, skip, its icon and cancel are shown and the tip is hidden.
            // The rest mirrors the forced case, with cancel added to each button row.
            skipButton.setVisibility(View.VISIBLE);
            skipIcon.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            visibilityMap.put(skipButton, View.VISIBLE);
            visibilityMap.put(skipIcon, View.VISIBLE);
            visibilityMap.put(cancelButton, View.VISIBLE);

            tipView.setVisibility(View.GONE);
            if (!downloadOnly) {
                marketButton.setVisibility(View.VISIBLE);
                visibilityMap.put(marketButton, View.VISIBLE);
                // With retry allowed, three buttons share the row at text size 36. Otherwise "now"
                // is hidden and the market and cancel buttons use size 42.
                if (retryAllowed) {
                    //显示“现在”
                    marketButton.setTextSize(ScreenUtil.sp(36));
                    nowButton.setTextSize(ScreenUtil.sp(36));
                    cancelButton.setTextSize(ScreenUtil.sp(36));
                    marketButton.setLayoutParams(ViewUtil2.layoutParams(326, 570, 348, 100));
                    cancelButton.setLayoutParams(ViewUtil2.layoutParams(704, 570, 204, 100));
                    nowButton.setLayoutParams(ViewUtil2.layoutParams(92, 570, 204, 100));
                    nowButton.setVisibility(View.VISIBLE);
                    visibilityMap.put(nowButton, View.VISIBLE);
                    nowButton.requestFocus();
                } else {
                    nowButton.setVisibility(View.GONE);
                    visibilityMap.put(nowButton, View.GONE);
                    marketButton.setTextSize(ScreenUtil.sp(42));
                    cancelButton.setTextSize(ScreenUtil.sp(42));

                    marketButton.setLayoutParams(ViewUtil2.layoutParams(145, 570, 400, 100));
                    cancelButton.setLayoutParams(ViewUtil2.layoutParams(575, 570, 280, 100));
                    marketButton.requestFocus();
                }
            } else {
                // Download-only optional mode shows "now" and cancel with the market button
                // hidden.
                nowButton.setVisibility(View.VISIBLE);
                visibilityMap.put(nowButton, View.VISIBLE);
                cancelButton.setTextSize(ScreenUtil.sp(42));
                nowButton.setTextSize(ScreenUtil.sp(42));
                marketButton.setVisibility(View.GONE);
                visibilityMap.put(marketButton, View.GONE);
                cancelButton.setLayoutParams(ViewUtil2.layoutParams(515, 570, 280, 100));
                nowButton.setLayoutParams(ViewUtil2.layoutParams(205, 570, 280, 100));
                nowButton.requestFocus();
            }
        }
    }

    /**
     * 初始化UI
     */
    @SuppressLint("SetTextI18n")
    private void initContentViews() {
        //顶部渐变背景
        ImageView iv = (ImageView) findViewById(R.id.iv_update_top);
        iv.setLayoutParams(ViewUtil2.layoutParams(460, 200, 1000, 195));

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_top);
        View v = findViewById(R.id.tv_divider);

        contentView = (TextView) findViewById(R.id.tv_content);
        TextView version = (TextView) findViewById(R.id.tv_version);
        tipView = (TextView) findViewById(R.id.tv_ts);

        // The content panel gets a rounded light background behind the text, version and buttons.
        rl.setBackgroundDrawable(ViewUtil2.roundRect(Color.parseColor("#D1DDE8"), ScreenUtil.dp(4)));
        rl.setLayoutParams(ViewUtil2.layoutParams(460, 245, 998, 725));

        // The divider is 1 px wide and is positioned by margins inside the top layout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, ScreenUtil.px(260));

        lp.setMargins(ScreenUtil.px(260), ScreenUtil.px(200), 0, 0);

        v.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.BELOW, v.getId());
        lp2.setMargins(ScreenUtil.dp(54), ScreenUtil.px(22), ScreenUtil.dp(54), 0);

        contentView.setTextSize(ScreenUtil.sp(30));

        contentView.setLayoutParams(ViewUtil2.layoutParams(291, 200, 640, 247));

        // The body text joins the package size with the update log. The text view is made
        // focusable and scrollable so a long log can be read with the remote keys.
        String s = getString(R.string.dbup_size) + "：" + updateInfo.getSize() + "\n" + "更新说明：\n" + updateInfo.getUpdateLog();
        contentView.setText(s);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setFocusable(true);
        contentView.setOnFocusChangeListener(this);
        // setScrollBarSize exists only from API 16, hence this check. onFocusChange carries the
        // matching RequiresApi annotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.setScrollBarSize(ScreenUtil.dp(2));
        }
        contentView.setScrollbarFadingEnabled(false);

        version.setTextSize(ScreenUtil.sp(30));

        version.setLayoutParams(ViewUtil2.layoutParams(80, 370, 150, -1));
        // Shows the new version prefixed with "V", for example "V2.1".
        version.setText("V" + updateInfo.getNewVersion());

        tipView.setTextSize(ScreenUtil.sp(28));
        tipView.setLayoutParams(ViewUtil2.layoutParams(291, 495, 504, -1));
        // Brought to front so the tip text stays visible over the buttons it overlaps in the
        // forced layout.
        tipView.bringToFront();

        progressText = (TextView) findViewById(R.id.tv_download_progress);
        progressText.setLayoutParams(ViewUtil2.layoutParams(0, 630, -2, -1));
        progressText.setTextSize(ScreenUtil.sp(30));

        final ImageView appIcon = (ImageView) findViewById(R.id.iv_app_icon);
        appIcon.setLayoutParams(ViewUtil2.layoutParams(80, 200, 150, 150));

        //设置icon
        ViewUtil2.loadAppIcon(updateInfo.getAppico(), this, new ViewUtil2.IconLoadListener() {
            @Override
            public void onIconLoaded(String path, Drawable icon) {
                if (icon != null)
                    appIcon.setImageDrawable(icon);
            }
        });

        progressBar = (RoundDrawableProgressBar) findViewById(R.id.pb_download_progress);
        progressBar.setLayoutParams(ViewUtil2.layoutParams(90, 590, 820, 20));
        // A maximum of 100 matches the percentage values passed to updateProgress.
        progressBar.setMax(100L);

        //绑定按钮
        bindViews();
    }

    /**
     * 接收传过来的updateInfo
     */
    private void readIntent() {
        activity = this;

        Intent intent = getIntent();
        // A missing extra leaves updateInfo null, and the calls below would then throw.
        updateInfo = (UpdateInfo) intent.getSerializableExtra("apkMessage");
        systemApp = intent.getBooleanExtra("IS_SYSTEM_APP", false);
        downloadUrl = updateInfo.getDetailUrl();

        switch (updateInfo.getUpdateMdl()) {
            case "0":
                forceUpdate = false;
                break;
            case "1":
                forceUpdate = true;
                break;
            default:
                forceUpdate = false;
                break;
        }

        // isMktUpt "0" gives "now" only, "1" gives "now" plus the market, and any other value
        // gives the market only, with retry turned off.
        switch (updateInfo.getIsMktUpt()) {
            case "0":
                downloadOnly = true;
                break;
            case "1":
                downloadOnly = false;
                break;
            default:
                downloadOnly = false;
                retryAllowed = false;
                break;
        }

        // The receiver listens for package-added broadcasts with the "package" data scheme, which
        // is required for these broadcasts to match. It opens the market once the market app is
        // installed.
        packageReceiver = new PackageAddedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addDataScheme("package");
        activity.registerReceiver(packageReceiver, intentFilter);
        DownloadManager.getInstance(activity).addWatcher(downloadListener);
    }

    /**
     * 重置标记
     */
    private void resetInstallPermissionFlag() {
        // Runs on each onCreate from Android 8.0 on, so a flag left over from an earlier dialog
        // cannot trigger an install in onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SharedPreferences sharedPreferences = getSharedPreferences("isSkip", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("after_apply_permission", 0);
            editor.apply();
        }
    }

    /**
     * 应用是否已安装
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        // Scans every installed package, comparing names without regard to case, and returns true
        // on the first match.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开始下载
     */
    protected void startDownload(boolean completeDown) {
        // If DownloadHelper.start returns false, the buttons stay in place. If it throws, the
        // exception is only printed and the progress view is still shown.
        try {
            if (!DownloadHelper.start(activity, updateInfo, completeDown))
                return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    private void onDownloadComplete(File apkFile) {
        // The message picks how the buttons are reset: 2 sets the "now" label for the update, 4
        // resets the market button label.
        if (!downloadingMarket) {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 4;
            handler.sendMessage(msg);
        }
        // Kept so installIfPermitted can run the install again from onResume.
        this.apkFile = apkFile;
        Toast.makeText(activity, "下载完成，准备安装", Toast.LENGTH_SHORT).show();
        ApkInstaller.install(activity, apkFile);
    }

    /**
     * 去当贝市场的广播
     */
    class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For a "package:" data URI, the scheme-specific part is the bare package name.
            String addedPackage = intent.getData().getSchemeSpecificPart();

            String marketPackage = updateInfo.getDangbeimarket().getPackageOrDefault("com.dangbeimarket");
            // Only an added package that matches the market package reacts. It reports code 0 and
            // opens the market's detail screen with downloadUrl, just as a click on the market
            // button does once the app is installed.
            if (android.content.Intent.ACTION_PACKAGE_ADDED.equals(action) && marketPackage.equals(addedPackage)) {
                UpdateLogger.report(context, updateInfo, 0, true);
                Intent detailIntent = new Intent();
                detailIntent.setAction("com.dangbeimarket.action.act.detail");
                detailIntent.putExtra("url", downloadUrl);
                detailIntent.putExtra("transfer", "DBUpdate");
                detailIntent.setPackage(marketPackage);
                // Starting the activity is wrapped in try, so a missing target activity does not
                // crash the receiver.
                try {
                    context.startActivity(detailIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
