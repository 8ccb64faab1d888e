/*
 * Lets the user browse saved SMB servers and their folders with a remote-control-style key flow,
 * then pick one file or folder to hand to the media scraper. The home page shows servers loaded
 * from SQLite. Opening a folder clears the list, starts a loading animation and asks
 * SambaClientUtil to connect; the success or failure callback is posted back through the handler
 * to fill the list or show a login dialog. The back key walks up through parent models and returns
 * home when none is left, using mLastPath to refocus the folder just left. Folder listings can be
 * reordered by name or time in either direction: the choice is 0–3 inside the page and is
 * persisted as 6–9 in preferences.
 */
package com.dalsaria.ralrerix.videoposter.ui.samba;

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
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui.MediaScraperActivity;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileListModel;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;
import com.dalsaria.ralrerix.videoposter.ui.samba.sort.SambaFileSortHelper;
import com.dalsaria.ralrerix.videoposter.ui.samba.sort.SambaFileSortTimeHelper;
import com.dalsaria.ralrerix.videoposter.ui.samba.widget.SambaDialog;
import com.dalsaria.ralrerix.videoposter.ui.samba.widget.SambaDialogListener;
import com.dalsaria.ralrerix.videoposter.ui.samba.widget.SambaSelectRecyclerView;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.NetInfoUtil;
import com.dalsaria.ralrerix.videoposter.util.SQLiteUtils;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the connect listener passed to SambaClientUtil.connectSambaFolder, so folder listings
 * come back through the two onConnectSambaFolderModel callbacks below.
 */
public class SambaSelectActivity extends BaseSambaHomeScanActivity implements SambaClientUtil.OnSambaFolderConnectListener {
    /**
     * Created with the activity, so posted runnables run on that thread's looper; connect
     * callbacks use it before touching views.
     */
    private Handler handler = new Handler();

    private SambaSelectRecyclerView mRecyclerView;

    private View mSortContainer;

    private TextView mTimePositiveView;
    private TextView mTimeNegativeView;
    private TextView mNameNegativeView;
    private TextView mNamePositiveView;
    /**
     * Holds one of the four SAMBA_FILE_SORT_BY constants (0–3) once onCreate has mapped the stored
     * preference value.
     */
    private int mSortType;

    //已选择项，播放按钮背景
    private View mEmptyView;
    private TextView mSelectItemTextView;
    private View mLoadingView;
    private View mButtonBg;

    private int mSelectColor;
    private int mNormalColor;

    /**
     * Set by openSambaFolder and copied into mLastPath when the back key leaves this folder.
     */
    private String mCurrentPath;//用来保存某个samba文件夹的路径
    /**
     * Parent of the open folder; null means there is no level above, so back returns to the server
     * list.
     */
    private SambaFileModel mParentModel;

    /**
     * Last non-empty listing received; the sort buttons re-sort this list rather than fetching
     * again.
     */
    private List<SambaFileModel> mFileList;

    /**
     * True while the server list is shown; sort clicks and late folder listings are ignored in
     * that state.
     */
    private boolean isHomeFolderPage;

    private PrefsHelper mPrefsHelper;

    /**
     * Returns silently for a null context.
     */
    public static void launcher(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SambaSelectActivity.class);
        // Android requires a new task when an activity is started from a non-Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samba_select);

        // With no usable IPv4 address the method returns before init, so no views or listeners are
        // set up.
        mCurrentIp = NetInfoUtil.getDeviceIP(this);
        if ("0.0.0.0".equals(mCurrentIp) || TextUtil.isEmpty(mCurrentIp)) {
            ToastUtil.show(this, "IpV4 获取错误 ");
            return;
        }

        // Must run before the preference read below, because mPrefsHelper is only assigned at the
        // end of init.
        init();

        mTimePositiveView = (TextView) findViewById(R.id.activity_select_time_positive);
        mTimeNegativeView = (TextView) findViewById(R.id.activity_select_time_negative);
        mNameNegativeView = (TextView) findViewById(R.id.activity_select_name_negative);
        mNamePositiveView = (TextView) findViewById(R.id.activity_select_name_positive);
        mSortContainer = findViewById(R.id.activity_select_sort_container);

        mTimeNegativeView.setOnClickListener(mOnSortListener);
        mTimePositiveView.setOnClickListener(mOnSortListener);
        mNameNegativeView.setOnClickListener(mOnSortListener);
        mNamePositiveView.setOnClickListener(mOnSortListener);
        mTimePositiveView.setOnFocusChangeListener(onFocusChangeListener);
        mTimeNegativeView.setOnFocusChangeListener(onFocusChangeListener);
        mNamePositiveView.setOnFocusChangeListener(onFocusChangeListener);
        mNameNegativeView.setOnFocusChangeListener(onFocusChangeListener);

        //初始化展示方式
        mSortType = mPrefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT");

        //默认选中
        mSelectColor = getResources().getColor(R.color.color_21C9FD);
        mNormalColor = getResources().getColor(R.color.color_FFFFFF_a80);
        // 偏好中保存的是 6~9，页面内使用 0~3
        switch (mSortType) {
            case SAMBA_FILE_SORT_BY_NAME_POSITIVE:
            case 6:
                mSortType = SAMBA_FILE_SORT_BY_NAME_POSITIVE;
                mNamePositiveView.setTextColor(mSelectColor);
                break;
            case 7:
                mSortType = SAMBA_FILE_SORT_BY_NAME_NEGATIVE;
                mNameNegativeView.setTextColor(mSelectColor);
                break;
            case 8:
                mSortType = SAMBA_FILE_SORT_BY_TIME_POSITIVE;
                mTimePositiveView.setTextColor(mSelectColor);
                break;
            case 9:
                mSortType = SAMBA_FILE_SORT_BY_TIME_NEGATIVE;
                mTimeNegativeView.setTextColor(mSelectColor);
                break;
            // Any other stored value is left unchanged in mSortType and no button is highlighted.
            default:
                break;
        }
    }

    /**
     * Builds the home page: wires the confirm button, loads saved servers into the list, and
     * registers the list callbacks that drive focus, navigation and the selection label.
     */
    private void init() {
        isHomeFolderPage = true;

        mEmptyView = findViewById(R.id.samba_select_empty);
        mSelectItemTextView = (TextView) findViewById(R.id.samba_select_has_select_text);
        mLoadingView = (View) findViewById(R.id.activity_samba_select_loading);
        mButtonBg = (View) findViewById(R.id.samba_select_sure_bg);
        ShadowLayout shadowLayout = (ShadowLayout) findViewById(R.id.samba_select_shadow);
        shadowLayout.getShadowView().setVisibility(View.GONE);
        shadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button acts on the list's first selected model only; with none it
                // just shows a hint.
                SambaFileModel sambaFileModel = mRecyclerView.getFirstSelectModel();
                if (null == sambaFileModel) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.select_file));
                    return;
                }
                fetchImportFileModel(sambaFileModel);
            }
        });
        mButtonBg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                AnimationUtil.onFocusCommonAnimation(mButtonBg, 1.1f, hasFocus);
            }
        });

        mRecyclerView = (SambaSelectRecyclerView) findViewById(R.id.samba_select_recycler_view);
        // Saved servers are read from SQLite under this key; the back key reloads them with the
        // same key.
        homeSambaFileFolderList = SQLiteUtils.getModeList(this, "samba_servers_v1_0", new TypeToken<List<SambaFileModel>>() {
        });
        mRecyclerView.loadData(homeSambaFileFolderList, mCurrentIp, isHomeFolderPage);
        findFile();
        mRecyclerView.setListener(new SambaSelectRecyclerView.SambaSelectListener() {
            @Override
            public void focusUp() {
                //向上跳转后，聚焦在进行扫描的按钮上了
                mButtonBg.setFocusable(true);
                mButtonBg.setFocusableInTouchMode(true);
                mButtonBg.requestFocus();
                // Makes the sort buttons focusable again so focus can move on from the confirm
                // button.
                getFocus();
            }

            @Override
            public void clickFolder(SambaFileModel sambaFileModel) {
                isHomeFolderPage = false;
                // Cleared so that changeFocus does nothing when going deeper; it is only set when
                // backing out.
                mLastPath = null;
                mSortContainer.setVisibility(View.VISIBLE);
                openSambaFolder(sambaFileModel);
            }

            @Override
            public void updateUIAccordingToSelect() {
                // Builds the label from the first selected model's name, or the select-a-file hint
                // when nothing is selected.
                final String selectItem = null == mRecyclerView.getFirstSelectModel() ? getString(R.string.select_file) : String.format(getString(R.string.samba_select_item), mRecyclerView.getFirstSelectModel().getName());
                //有选中项时确认按钮可聚焦并获取焦点，否则不可聚焦
                if (null == mRecyclerView.getFirstSelectModel()) {
                    mButtonBg.setFocusable(false);
                    mButtonBg.setFocusableInTouchMode(false);
                } else {
                    getFocus();
                    mButtonBg.setFocusable(true);
                    mButtonBg.setFocusableInTouchMode(true);
                    mButtonBg.requestFocus();
                }
                mSelectItemTextView.setText(selectItem);
            }

            @Override
            public void onLoginSuccess(SambaFileModel sambaFileModel) {
                // Passes the logged-in model to the inherited add, then moves focus to the confirm
                // button.
                add(sambaFileModel);
                getFocus();
                mButtonBg.setFocusable(true);
                mButtonBg.setFocusableInTouchMode(true);
                mButtonBg.requestFocus();
            }
        });
        // Runs until stopScanAnimation or until a folder listing callback clears it.
        showLoading();
        mPrefsHelper = ProviderApplication.getInstance().providerApplicationComponent
                .providerGlobalPrefsHelper();
    }

    /**
     * Starts the loading animation on mLoadingView; it does not change the view's visibility.
     */
    private void showLoading() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading);
        mLoadingView.startAnimation(animation);
    }

    @Override
    protected void updateHomeView() {
        // While a folder listing is shown the server list must not overwrite it; openSambaFolder
        // sets the list off its first page.
        if (!mRecyclerView.isFirstPage()) {//recyclerView在子列表页时，不更新
            return;
        }
        // Server entries are shown in stored order, without sorting.
        updateRvUI(homeSambaFileFolderList, false);
    }

    @Override
    protected void stopScanAnimation() {
        mLoadingView.clearAnimation();
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Builds the scraper's input: a file becomes a one-item list, a folder contributes its child
     * list, which stays empty when it has no children.
     */
    private void fetchImportFileModel(SambaFileModel sambaFileModel) {
        String className = getClass().getSimpleName();
        List<SambaFileModel> files = new ArrayList<>();
        if (sambaFileModel.isFile()) {
            files.add(sambaFileModel);
        } else {
            if (!CollectionUtil.isEmpty(sambaFileModel.getChildSambaFileList())) {
                files.addAll(sambaFileModel.getChildSambaFileList());
            }
        }
        SambaFileListModel sambaFileListModel = new SambaFileListModel();
        sambaFileListModel.setList(files);

        Bundle bundle = new Bundle();
        // The model's url goes under scan_folder whether it is a file or a folder.
        bundle.putString("scan_folder", sambaFileModel.getUrl());
        bundle.putInt("scan_type", 1);
        bundle.putSerializable("scan_smb_model", sambaFileListModel);
        MediaScraperActivity.start(this, bundle);
    }

    private String mLastPath;

    /**
     * Shared by folder clicks, the back key and a successful login; the result arrives later
     * through the connect callbacks.
     */
    private void openSambaFolder(SambaFileModel sambaFileModel) {
        mButtonBg.setFocusable(false);
        mButtonBg.setFocusableInTouchMode(false);
        // Confirm and sort buttons lose focusability while the new listing loads, so remote focus
        // cannot land on them.
        clearFocus();

        mCurrentPath = sambaFileModel.getUrl();
        mParentModel = sambaFileModel.getParent();
        // Empties the visible list so the previous folder's entries are not shown during loading.
        mRecyclerView.loadData(null, mCurrentIp, isHomeFolderPage);
        // Marks the list as off its first page, which makes updateHomeView skip refreshes.
        mRecyclerView.setIsFirstPage(false);
        showLoading();
        // Passes this activity as listener; the success or failure callback then posts back
        // through the handler.
        SambaClientUtil.connectSambaFolder(sambaFileModel, this, false);
    }

    /**
     * Called after a successful login in the dialog, so the folder that failed to connect is
     * opened again.
     */
    private SambaDialogListener sambaDialogListener = new SambaDialogListener() {
        @Override
        public void onLoginSuccess(SambaFileModel sambaFileModel) {
            //登录成功后打开该文件夹
            openSambaFolder(sambaFileModel);
        }
    };

    /**
     * Shown when a connect attempt fails, giving the user a chance to log in to that folder.
     */
    private void showSambaDialog(SambaFileModel sambaFileModel) {
        SambaDialog sambaDialog = new SambaDialog(this);
        sambaDialog.setSambaDialogListener(sambaDialogListener);
        sambaDialog.show(sambaFileModel, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // On the server list every key, including back, goes to the default handling.
            if (isHomeFolderPage) {
                return super.onKeyDown(keyCode, event);
            }

            if (KeyCodeUtil.isBack(keyCode)) {
                // Remembered so that the next listing can put focus back on the folder just left.
                mLastPath = mCurrentPath;
                if (mParentModel == null) {//没有上级目录时返回首页
                    isHomeFolderPage = true;
                    // The server list is reloaded and rebound inside mLock, the lock shared with
                    // the inherited state.
                    synchronized (mLock) {
                        homeSambaFileFolderList = SQLiteUtils.getModeList(this, "samba_servers_v1_0", new TypeToken<List<SambaFileModel>>() {
                        });
                        mRecyclerView.setIsFirstPage(true);
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mSortContainer.setVisibility(View.GONE);
                        // isHomeFolderPage was just set to true, so this passes false and the
                        // servers appear unsorted.
                        updateRvUI(homeSambaFileFolderList, !isHomeFolderPage);
                        changeFocus(homeSambaFileFolderList);
                    }
                } else {
                    // Going up one level reuses the normal open path, including the connect and
                    // the login-dialog fallback.
                    openSambaFolder(mParentModel);
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 找到上个文件夹的位置，移动焦点到该位置
     */
    private void changeFocus(List<SambaFileModel> files) {
        // Works only right after a back press, when mLastPath holds the folder just left; it
        // selects the first entry whose url equals it.
        if (null == mLastPath || files == null || files.size() == 0) {
            return;
        }
        for (SambaFileModel sambaFileModel : files) {
            if (mLastPath.equals(sambaFileModel.getUrl())) {
                mRecyclerView.setSelectedPosition(files.indexOf(sambaFileModel));
                break;
            }
        }
    }

    /**
     * Reorders a listing as two blocks, folders then files, each sorted by the active comparator
     * and reversed for descending types; the sorted list is then loaded into the recycler view.
     */
    private void updateRvUI(List<SambaFileModel> sambaFileModels, boolean isSort) {
        // Empty or null input is still passed on so the view shows nothing.
        if (CollectionUtil.isEmpty(sambaFileModels)) {
            mRecyclerView.loadData(sambaFileModels, mCurrentIp, isHomeFolderPage);
            return;
        }
        int size = sambaFileModels.size();
        // isSort is false for the server list, which keeps its stored order.
        if (!isSort) {
            mRecyclerView.loadData(sambaFileModels, mCurrentIp, isHomeFolderPage);
            return;
        }
        // Everything before the first file in this result counts as the folder block.
        List<SambaFileModel> sambaFileModelList = SambaClientUtil.sort(sambaFileModels);
        // Stays 0 when the list has no files or starts with a file; then the folder block is
        // skipped and the whole list is sorted as one block.
        int splitIndex = 0;
        for (SambaFileModel sambaFileModel : sambaFileModelList) {
            if (sambaFileModel.isFile()) {
                splitIndex = sambaFileModelList.indexOf(sambaFileModel);
                break;
            }
        }

        Comparator comparator;
        // Every type other than the two name types uses the time comparator.
        if (mSortType != SAMBA_FILE_SORT_BY_NAME_POSITIVE && mSortType != SAMBA_FILE_SORT_BY_NAME_NEGATIVE) {
            comparator = new SambaFileSortTimeHelper();
        } else {
            comparator = new SambaFileSortHelper();
        }

        //sort 文件夹部分
        if (splitIndex > 0) {
            // subList is a view, so sorting and reversing it reorders sambaFileModelList in place.
            // Example: [dirB, dirA, f2, f1] gives splitIndex 2, and name ascending yields [dirA,
            // dirB, f1, f2].
            List<SambaFileModel> sambaFileFolderList = sambaFileModelList.subList(0, splitIndex);
            Collections.sort(sambaFileFolderList, comparator);
            // Descending order is obtained by reversing the ascending result.
            if (mSortType == SAMBA_FILE_SORT_BY_NAME_NEGATIVE || mSortType == SAMBA_FILE_SORT_BY_TIME_NEGATIVE) {
                Collections.reverse(sambaFileFolderList);
            }
        }

        //sort 文件部分
        if (splitIndex < sambaFileModelList.size()) {
            // Covers from the first file to the end, so folders never mix with files.
            List<SambaFileModel> sambaFileList = sambaFileModelList.subList(splitIndex, sambaFileModelList.size());
            Collections.sort(sambaFileList, comparator);
            if (mSortType == SAMBA_FILE_SORT_BY_NAME_NEGATIVE || mSortType == SAMBA_FILE_SORT_BY_TIME_NEGATIVE) {
                Collections.reverse(sambaFileList);
            }
        }

        // Loads the whole list, now reordered block by block.
        mRecyclerView.loadData(sambaFileModelList, mCurrentIp, isHomeFolderPage);
    }

    /**
     * Page-level sort codes; preferences store these plus 6.
     */
    private static final int SAMBA_FILE_SORT_BY_NAME_POSITIVE = 0;
    private static final int SAMBA_FILE_SORT_BY_NAME_NEGATIVE = 1;
    private static final int SAMBA_FILE_SORT_BY_TIME_POSITIVE = 2;
    private static final int SAMBA_FILE_SORT_BY_TIME_NEGATIVE = 3;

    /**
     * Handles the four sort buttons; it re-sorts only when the chosen order differs from the
     * current one.
     */
    private View.OnClickListener mOnSortListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isHomeFolderPage) {//首页下无筛选按钮
                return;
            }
            // Stays false when the clicked order is already active, so repeated clicks do nothing.
            boolean isNeedSort = false;
            switch (v.getId()) {
                case R.id.activity_select_name_negative:
                    if (mSortType != SAMBA_FILE_SORT_BY_NAME_NEGATIVE) {
                        isNeedSort = true;
                    }
                    mSortType = SAMBA_FILE_SORT_BY_NAME_NEGATIVE;
                    break;
                case R.id.activity_select_name_positive:
                    if (mSortType != SAMBA_FILE_SORT_BY_NAME_POSITIVE) {
                        isNeedSort = true;
                    }
                    mSortType = SAMBA_FILE_SORT_BY_NAME_POSITIVE;
                    break;
                case R.id.activity_select_time_negative:
                    if (mSortType != SAMBA_FILE_SORT_BY_TIME_NEGATIVE) {
                        isNeedSort = true;
                    }
                    mSortType = SAMBA_FILE_SORT_BY_TIME_NEGATIVE;
                    break;
                case R.id.activity_select_time_positive:
                    if (mSortType != SAMBA_FILE_SORT_BY_TIME_POSITIVE) {
                        isNeedSort = true;
                    }
                    mSortType = SAMBA_FILE_SORT_BY_TIME_POSITIVE;
                    break;
                // An unknown view id re-sorts with the current type unchanged.
                default:
                    isNeedSort = true;
                    break;
            }
            // Re-sorts the last received listing, then recolours the buttons and saves the choice.
            if (isNeedSort) {
                updateRvUI(mFileList, !isHomeFolderPage);
                setSortExtraInfo();
            }
        }
    };

    /**
     * Takes the four sort buttons out of the focus path, both for keys and for touch mode.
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
     * Puts the four sort buttons back into the focus path.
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
     * A focused sort button uses the normal colour; when focus leaves, the active order's button
     * gets the selected colour back.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            TextView textView = (TextView) v;
            if (hasFocus) {
                textView.setTextColor(mNormalColor);
            } else {
                // Only the button matching mSortType is recoloured; other buttons keep whatever
                // colour they already have.
                if (v == mNamePositiveView && mSortType == SAMBA_FILE_SORT_BY_NAME_POSITIVE) {
                    mNamePositiveView.setTextColor(mSelectColor);
                } else if (v == mNameNegativeView && mSortType == SAMBA_FILE_SORT_BY_NAME_NEGATIVE) {
                    mNameNegativeView.setTextColor(mSelectColor);
                } else if (v == mTimeNegativeView && mSortType == SAMBA_FILE_SORT_BY_TIME_NEGATIVE) {
                    mTimeNegativeView.setTextColor(mSelectColor);
                } else if (v == mTimePositiveView && mSortType == SAMBA_FILE_SORT_BY_TIME_POSITIVE) {
                    mTimePositiveView.setTextColor(mSelectColor);
                }
            }
        }
    };


    /**
     * Resets every sort button to the normal colour and stores the active order; the clicked
     * button regains its highlight when it loses focus.
     */
    private void setSortExtraInfo() {
        mNameNegativeView.setTextColor(mNormalColor);
        mNamePositiveView.setTextColor(mNormalColor);
        mTimeNegativeView.setTextColor(mNormalColor);
        mTimePositiveView.setTextColor(mNormalColor);

        int sortType = 0;

        // Converts 0–3 to the stored 6–9; e.g. SAMBA_FILE_SORT_BY_TIME_NEGATIVE (3) is saved as 9,
        // which onCreate maps back to 3.
        switch (mSortType) {
            case SAMBA_FILE_SORT_BY_NAME_POSITIVE:
                sortType = 6;
                break;
            case SAMBA_FILE_SORT_BY_NAME_NEGATIVE:
                sortType = 7;
                break;
            case SAMBA_FILE_SORT_BY_TIME_POSITIVE:
                sortType = 8;
                break;
            case SAMBA_FILE_SORT_BY_TIME_NEGATIVE:
                sortType = 9;
                break;
        }
        // commit writes the preference synchronously before returning.
        mPrefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", sortType).commit();

    }

    /**
     * Runs on the thread SambaClientUtil calls back on, so all view work is posted to the handler.
     */
    @Override
    public void onConnectSambaFolderModelSuccess(final SambaFileModel sambaFileModel, final List<SambaFileModel> files) {
        // When the runnable runs, the user may already have gone back to the server list.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String className = getClass().getSimpleName();
                int size = files.size();
                // A listing that arrives after returning home is dropped, so it cannot replace the
                // server list.
                if (isHomeFolderPage) {
                    // The home list is on screen again, so this listing is no longer shown.
                } else if (files == null || files.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Kept so that later sort clicks can reorder this listing without
                    // reconnecting.
                    mFileList = files;
                    updateRvUI(files, !isHomeFolderPage);
                    changeFocus(files);
                }
                // The loading animation stops and its view is hidden in each of the three
                // branches.
                mLoadingView.clearAnimation();
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs the same hand-off through the handler before showing a dialog.
     */
    @Override
    public void onConnectSambaFolderModelFailed(final SambaFileModel sambaFileModel) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog's listener reopens the folder after a successful login.
                showSambaDialog(sambaFileModel);
            }
        });
    }
}
