package com.dalsaria.ralrerix.videoposter.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.share.model.ShareFileModel;
import com.dalsaria.ralrerix.videoposter.ui.share.sort.ShareFileSortHelper;
import com.dalsaria.ralrerix.videoposter.ui.share.sort.ShareFileSortTimeHelper;
import com.dalsaria.ralrerix.videoposter.ui.share.sort.SortConstants;
import com.dalsaria.ralrerix.videoposter.ui.share.widget.ShareDialog;
import com.dalsaria.ralrerix.videoposter.ui.share.widget.ShareListView;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;

import smb1.Config;
import smb1.smb.SmbAuthException;

public class ShareListActivity extends BaseActivity {

    /**
     * Intent extra keys: launcher writes them and initData reads them back.
     */
    private static final String IP = "ip";
    private static final String USER = "user";
    private static final String PASS = "pass";
    private ShareListView mListView;
    private View mLoadingView;
    private Handler mHandler;
    /**
     * Parent of the folder on screen; null at the root, so back then falls through to the default
     * handling.
     */
    private ShareFileModel mParentModel;
    private TextView mTitleView;
    private View mEmptyView;
    /**
     * Name of the entry to focus after the next listing loads: set on back to the folder just
     * left, and cleared when a folder is entered.
     */
    private String mPositionName;
    private String mParentName;
    /**
     * URL of the folder currently shown; setData and showDialog compare against it to discard
     * results for other folders.
     */
    private String mPath;
    /**
     * When both mUserName and mUserPass are non-blank, connect takes the credentialed path; the
     * dialog and the prefs lookup can fill them in later.
     */
    private String mUserName;
    private String mUserPass;
    private TextView mTimeNegativeView;
    private TextView mTimePositiveView;
    private TextView mNameNegativeView;
    private TextView mNamePositiveView;
    private PrefsHelper mPrefsHelper;
    /**
     * Set in initView from the stored preference and changed by mOnSortListener; sort, setSort and
     * the focus listener all read it.
     */
    private int mSortType; //0 1  2 3
    /**
     * Text colours: mSelectColor marks the active sort button, mNormalColor all the others.
     */
    private int mSelectColor;
    private int mNormalColor;

    /**
     * @param mContext
     * @param path     路径，不以smb://开头时补全为smb://path/
     * @param user     用户名
     * @param pass     密码
     */
    public static void launcher(Context mContext, String path, String user, String pass) {
        if (mContext == null || TextUtil.isBlank(path)) {
            return;
        }
        Intent intent = new Intent(mContext, ShareListActivity.class);
        if (!path.startsWith("smb://")) {
            path = "smb://" + path + "/";
        }
        intent.putExtra(IP, path);
        if (!TextUtil.isBlank(user)) {
            intent.putExtra(USER, user);
        }
        if (!TextUtil.isBlank(pass)) {
            intent.putExtra(PASS, pass);
        }
        // Starting an activity from a non-Activity context needs a new task.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_share);

        initView();
        initData();

    }

    /**
     * Looks up the views, wires list and sort callbacks, and restores the saved sort order. The
     * loading view is shown at once, before any listing starts.
     */
    private void initView() {
        mHandler = new Handler();
        mParentModel = null;
        mLoadingView = findViewById(R.id.activity_share_loading);
        mLoadingView.setVisibility(View.VISIBLE);
        mTitleView = findViewById(R.id.activity_share_title);
        mListView = findViewById(R.id.activity_share_recycler_view);
        mEmptyView = findViewById(R.id.activity_share_no_file);
        mPositionName = null;
        mListView.setListener(new ShareListView.OnClickFolderListener() {
            @Override
            public void clickFolder(ShareFileModel shareFileModel) {
                // Entering a folder clears the remembered name, so focus starts at its first
                // entry.
                mPositionName = null;
                refreshView(shareFileModel);
            }

            @Override
            public void playVideo(final String url) {
                SambaUtil.play(ShareListActivity.this, url, 1, 104, -1);
            }

            @Override
            public void requestFocusUp() {
                // The sort buttons were made unfocusable by clearFocus during connect, so focus
                // must be enabled before it can move up to them.
                getFocus();
                mTimePositiveView.requestFocus();
            }

        });

        mTimePositiveView = findViewById(R.id.activity_share_time_positive);
        mTimeNegativeView = findViewById(R.id.activity_share_time_negative);
        mNameNegativeView = findViewById(R.id.activity_share_name_negative);
        mNamePositiveView = findViewById(R.id.activity_share_name_positive);
        mTimeNegativeView.setOnClickListener(mOnSortListener);
        mTimePositiveView.setOnClickListener(mOnSortListener);
        mNameNegativeView.setOnClickListener(mOnSortListener);
        mNamePositiveView.setOnClickListener(mOnSortListener);
        mTimePositiveView.setOnFocusChangeListener(onFocusChangeListener);
        mTimeNegativeView.setOnFocusChangeListener(onFocusChangeListener);
        mNamePositiveView.setOnFocusChangeListener(onFocusChangeListener);
        mNameNegativeView.setOnFocusChangeListener(onFocusChangeListener);

        mPrefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
        // A stored 0 is treated like 6. Any value the switch does not match is kept unchanged, and
        // no button gets the selected colour.
        mSortType = mPrefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT");
        mSelectColor = getResources().getColor(R.color.color_21C9FD);
        mNormalColor = getResources().getColor(R.color.color_FFFFFF_a80);

        // stored values 6..9 map to sort types 0..3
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

    }

    /**
     * Builds the root folder model from the extras and loads it. Its parent is null, so back at
     * the root leaves the activity.
     */
    private void initData() {
        try {
            mPath = getIntent().getStringExtra(IP); //smb://xxx.xxx.xxx.xxx/
            mUserName = getIntent().getStringExtra(USER);
            mUserPass = getIntent().getStringExtra(PASS);
            mTitleView.setText(mPath);
            mParentName = mPath.substring(0, mPath.length() - 1);
            ShareFileModel shareFileModel = new ShareFileModel();
            shareFileModel.setUrl(mPath);
            shareFileModel.setFile(false);
            shareFileModel.setName(mParentName);
            shareFileModel.setParent(null);
            connect(shareFileModel);
        } catch (Exception e) {
            // A failure here, such as a missing path extra, is only printed; connect is not
            // reached and the loading view stays visible.
            e.printStackTrace();
        }

    }


    /**
     * Switches the screen to another folder. mPath is updated before connect, so setData accepts
     * only this folder's listing; the old list is cleared meanwhile. A null model is ignored.
     */
    private void refreshView(ShareFileModel shareFileModel) {
        if (shareFileModel != null) {
            mParentName = shareFileModel.getName();
            mTitleView.setText(mParentName);
            mPath = shareFileModel.getUrl();
            mParentModel = shareFileModel.getParent();
            mListView.setData(null);
            mLoadingView.setVisibility(View.VISIBLE);
            connect(shareFileModel);
        }
    }

    /**
     * Both branches list on a worker thread. Until the user moves focus up from the list, the sort
     * buttons stay unfocusable.
     */
    private void connect(final ShareFileModel shareFileModel) {
        clearFocus();
        showLoading();
        if (TextUtil.isBlank(mUserName) || TextUtil.isBlank(mUserPass)) {
            connectAnonymous(shareFileModel);
        } else {
            connectSecret(shareFileModel);
        }

    }

    /**
     * Lists the folder with the smb1 library without a login and builds one model per visible
     * entry.
     */
    private void connectAnonymous(final ShareFileModel shareFileModel) {
        Thread thread = new Thread(() -> {
            try {
                //非登录情况
                smb1.smb.SmbFile smbFile = new smb1.smb.SmbFile(shareFileModel.getUrl());
                smbFile.setUseCaches(false);
                List<ShareFileModel> fileModelList = new ArrayList<>();
                for (smb1.smb.SmbFile file : smbFile.listFiles()) {
                    // Hidden entries, files that SambaUtil.isAVFile rejects, and names starting
                    // with "." are skipped.
                    if (file.isHidden()) {
                        continue;
                    }
                    if (file.isFile() && !SambaUtil.isAVFile(file.getPath())) {
                        continue;
                    }
                    if (file.getName().startsWith(".")) {
                        continue;
                    }
                    ShareFileModel fileModel = new ShareFileModel();
                    String name = file.getName();
                    if (file.isFile()) {
                        fileModel.setName(file.getName());
                        fileModel.setFile(true);
                    } else {
                        // Folder names from the listing end in "/", which is cut for display but
                        // kept in the URL: "Movies/" shows as "Movies" with URL parent URL +
                        // "Movies/".
                        fileModel.setName(file.getName().substring(0, name.length() - 1));
                        fileModel.setFile(false);
                    }

                    try {
                        // If the length cannot be read, the model keeps its default length and the
                        // entry is still listed.
                        fileModel.setLength(file.length());
                    } catch (Exception ignored) {
                    }

                    fileModel.setUrl(shareFileModel.getUrl() + name);

                    fileModel.setParent(shareFileModel);

                    fileModel.setCreateTime(file.createTime());
                    fileModelList.add(fileModel);
                }
                setData(shareFileModel, fileModelList);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // On an auth failure without credentials, credentials saved under the folder URL +
                // "_name" and "_password" are tried through connectSecret; if none are saved, the
                // dialog asks for them.
                if (throwable instanceof SmbAuthException) {
                    if (TextUtil.isBlank(mUserName) || TextUtil.isBlank(mUserPass)) {

                        PrefsHelper prefsHelper = ProviderApplication
                                .getInstance().providerApplicationComponent.providerGlobalPrefsHelper();

                        mUserName = prefsHelper.getString(shareFileModel.getUrl() + "_name");
                        mUserPass = prefsHelper.getString(shareFileModel.getUrl() + "_password");
                        if (TextUtil.isBlank(mUserName) || TextUtil.isBlank(mUserPass)) {
                            showDialog(shareFileModel);
                        } else {
                            connectSecret(shareFileModel);
                        }

                    } else {
                        showDialog(shareFileModel);
                    }
                } else {
                    // Any other failure posts a null list, which setData shows as the empty view.
                    setData(shareFileModel, null);
                }

            }
        });
        thread.setName("share_thread_anonymous");
        thread.start();
    }

    /**
     * Same listing and filtering as connectAnonymous, but through jcifs with an NTLM login using
     * an empty domain. The context is closed in finally, whether listing succeeds or fails.
     */
    private void connectSecret(final ShareFileModel shareFileModel) {
        Thread thread = new Thread(() -> {
            BaseContext context = new BaseContext(Config.getConfig());
            try {
                //登录情况
                jcifs.smb.SmbFile smbFile = new jcifs.smb.SmbFile(shareFileModel.getUrl(), context
                        .withCredentials(new NtlmPasswordAuthenticator("", mUserName, mUserPass)));
                List<ShareFileModel> fileModelList = new ArrayList<>();
                for (jcifs.smb.SmbFile file : smbFile.listFiles()) {

                    if (file.isHidden()) {
                        continue;
                    }
                    if (file.isFile() && !SambaUtil.isAVFile(file.getPath())) {
                        continue;
                    }
                    if (file.getName().startsWith(".")) {
                        continue;
                    }
                    ShareFileModel fileModel = new ShareFileModel();
                    String name = file.getName();
                    if (file.isFile()) {
                        fileModel.setName(file.getName());
                        fileModel.setFile(true);
                    } else {
                        fileModel.setName(file.getName().substring(0, name.length() - 1));
                        fileModel.setFile(false);
                    }

                    try {
                        fileModel.setLength(file.length());
                    } catch (Exception ignored) {
                    }

                    fileModel.setUrl(shareFileModel.getUrl() + name);

                    fileModel.setParent(shareFileModel);

                    fileModel.setCreateTime(file.createTime());
                    fileModelList.add(fileModel);
                }
                setData(shareFileModel, fileModelList);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // An auth failure with credentials already set shows the dialog so the user can
                // enter others. Blank credentials first go through the saved-prefs lookup.
                if (throwable instanceof jcifs.smb.SmbAuthException) {
                    if (TextUtil.isBlank(mUserName) || TextUtil.isBlank(mUserPass)) {

                        PrefsHelper prefsHelper = ProviderApplication
                                .getInstance().providerApplicationComponent.providerGlobalPrefsHelper();

                        mUserName = prefsHelper.getString(shareFileModel.getUrl() + "_name");
                        mUserPass = prefsHelper.getString(shareFileModel.getUrl() + "_password");
                        if (TextUtil.isBlank(mUserName) || TextUtil.isBlank(mUserPass)) {
                            showDialog(shareFileModel);
                        } else {
                            connectSecret(shareFileModel);
                        }

                    } else {
                        showDialog(shareFileModel);
                    }
                } else {
                    setData(shareFileModel, null);
                }

            } finally {
                try {
                    context.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.setName("share_thread_secret");
        thread.start();
    }

    /**
     * Applies a listing on the main thread. A null or empty list shows the empty view; otherwise
     * the list is sorted and shown, and the loading animation is stopped in both cases.
     */
    private void setData(final ShareFileModel shareFileModel, final List<ShareFileModel> data) {
        mHandler.post(() -> {
            // The listing of a folder left meanwhile (back, or another folder opened) is dropped.
            if (!shareFileModel.getUrl().equals(mPath)) {
                return;
            }
            if (data == null || data.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mLoadingView.clearAnimation();
                mLoadingView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                //排序
                sort(SambaUtil.sort(data));
                mLoadingView.clearAnimation();
                mLoadingView.setVisibility(View.GONE);
                int position = 0;
                // Focus lands on the entry named mPositionName if it is present, else on index 0.
                // Example: after back from "Movies", the parent's list opens with "Movies"
                // focused.
                if (!TextUtil.isBlank(mPositionName)) {
                    for (ShareFileModel model : data) {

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
     * Hides the loader and opens ShareDialog for the current folder. Credentials entered there
     * replace the fields and the same folder is loaded again; connect uses them when both are
     * non-blank.
     */
    private void showDialog(final ShareFileModel shareFileModel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nor is a login asked for a folder left meanwhile.
                if (!shareFileModel.getUrl().equals(mPath)) {
                    return;
                }
                mLoadingView.clearAnimation();
                mLoadingView.setVisibility(View.GONE);
                ShareDialog shareDialog = new ShareDialog(ShareListActivity.this);
                shareDialog.setListener(new ShareDialog.AdDeviceListener() {
                    @Override
                    public void onAddSuccess(String ip, String path, String name, boolean isSec, String userName, String pass) {
                        mUserName = userName;
                        mUserPass = pass;
                        connect(shareFileModel);
                    }
                });
                shareDialog.showFolder(mPath);

            }
        });
    }


    /**
     * Back inside a subfolder goes to the parent and remembers the current folder's name for
     * focus. At the root, mParentModel is null and the key gets default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyCodeUtil.isBack(keyCode) && mParentModel != null) {
            mPositionName = mParentName;
            refreshView(mParentModel);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The animation runs until setData or showDialog clears it.
     */
    private void showLoading() {
        Animation circleAnimation = AnimationUtils.loadAnimation(this, R.anim.loading);
        mLoadingView.startAnimation(circleAnimation);
    }


    /**
     * Sorts the list in place and hands it to the list view. The list must hold folders first and
     * files after: the first file's index splits it into two parts, which are sorted separately.
     */
    private void sort(List<ShareFileModel> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        // Example: [A, B, x.mp4, y.mkv] gives posi 2, so [A, B] and [x.mp4, y.mkv] are sorted
        // apart. With no folders, or no files, posi stays 0 and the whole list is sorted as one
        // block.
        int posi = 0;
        for (ShareFileModel model : data) {
            if (model.isFile()) {
                posi = data.indexOf(model);
                break;
            }
        }


        // Name orders use ShareFileSortHelper; every other value uses ShareFileSortTimeHelper.
        Comparator comparator = null;
        switch (mSortType) {
            case SortConstants.SORT_NAME_P:
            case SortConstants.SORT_NAME_N:
                comparator = new ShareFileSortHelper();
                break;
            default:
                comparator = new ShareFileSortTimeHelper();
                break;
        }

        if (posi > 0) {
            //sort folder
            List<ShareFileModel> folders = data.subList(0, posi);
            Collections.sort(folders, comparator);
            // The negative orders are the same comparator's result, reversed.
            if (mSortType == SortConstants.SORT_NAME_N || mSortType == SortConstants.SORT_TIME_N) {
                Collections.reverse(folders);
            }
        }
        if (posi < data.size()) {
            //sort file
            List<ShareFileModel> files = data.subList(posi, data.size());
            Collections.sort(files, comparator);
            if (mSortType == SortConstants.SORT_NAME_N || mSortType == SortConstants.SORT_TIME_N) {
                Collections.reverse(files);
            }
        }
        mListView.setData(data);


    }

    /**
     * Called by connect; it keeps D-pad focus off the sort buttons while a folder loads.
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

    /**
     * The counterpart of clearFocus, called only when the list asks to move focus up.
     */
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
     * A focused sort button shows the normal colour. On losing focus, the button matching
     * mSortType gets the selected colour back; other buttons keep their current colour.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            TextView textView = (TextView) v;
            if (hasFocus) {
                textView.setTextColor(mNormalColor);
            } else {
                if (v == mNamePositiveView && mSortType == SortConstants.SORT_NAME_P) {
                    mNamePositiveView.setTextColor(mSelectColor);
                    return;
                }
                if (v == mNameNegativeView && mSortType == SortConstants.SORT_NAME_N) {
                    mNameNegativeView.setTextColor(mSelectColor);
                    return;
                }
                if (v == mTimeNegativeView && mSortType == SortConstants.SORT_TIME_N) {
                    mTimeNegativeView.setTextColor(mSelectColor);
                    return;
                }
                if (v == mTimePositiveView && mSortType == SortConstants.SORT_TIME_P) {
                    mTimePositiveView.setTextColor(mSelectColor);
                    return;
                }

            }

        }
    };

    /**
     * Tapping the order already active does nothing. Otherwise the current list is resorted in
     * place and the choice is saved.
     */
    private View.OnClickListener mOnSortListener = view -> {
        int id = view.getId();
        boolean toSort = true;
        switch (id) {
            case R.id.activity_share_name_positive:
                if (mSortType == SortConstants.SORT_NAME_P) {
                    toSort = false;
                }
                mSortType = SortConstants.SORT_NAME_P;
                break;

            case R.id.activity_share_name_negative:
                if (mSortType == SortConstants.SORT_NAME_N) {
                    toSort = false;
                }
                mSortType = SortConstants.SORT_NAME_N;
                break;

            case R.id.activity_share_time_positive:
                if (mSortType == SortConstants.SORT_TIME_P) {
                    toSort = false;
                }
                mSortType = SortConstants.SORT_TIME_P;
                break;

            case R.id.activity_share_time_negative:
                if (mSortType == SortConstants.SORT_TIME_N) {
                    toSort = false;
                }
                mSortType = SortConstants.SORT_TIME_N;
                break;

            default:
                break;
        }
        if (toSort) {
            sort(mListView.getData());
            //将当前的排序状态记录到首选项中
            setSort();
        }

    };

    /**
     * Resets every sort button to the normal colour and stores mSortType as 6 to 9. An unmatched
     * value stores 0, which initView reads back as the name-positive order. The chosen button gets
     * the selected colour again through onFocusChangeListener once it loses focus.
     */
    private void setSort() {
        mNameNegativeView.setTextColor(mNormalColor);
        mNamePositiveView.setTextColor(mNormalColor);
        mTimeNegativeView.setTextColor(mNormalColor);
        mTimePositiveView.setTextColor(mNormalColor);
        int sort = 0;
        switch (mSortType) {
            case SortConstants.SORT_NAME_P:
                sort = 6;
                break;
            case SortConstants.SORT_NAME_N:
                sort = 7;
                break;
            case SortConstants.SORT_TIME_P:
                sort = 8;
                break;
            case SortConstants.SORT_TIME_N:
                sort = 9;
                break;
        }
        mPrefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", sort).commit();
    }

    /**
     * Drops callbacks already queued from worker threads, so setData and showDialog do not run
     * after the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


}
