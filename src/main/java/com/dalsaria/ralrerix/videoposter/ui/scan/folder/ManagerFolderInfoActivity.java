/*
 * Shows the folders inside one directory of a disk on a remote-driven screen, lets the user tick
 * folders, and sends the ticked paths to the media scraper screen. The extras written by
 * startActivity are read in initState. The presenter then loads the folder list and the sort
 * options and answers through the onRequest callbacks, which fill the list and the sort bar.
 * selectList holds the ticked paths. setDiskItemCheckStates keeps it in step with each item's
 * select flag, and the list drives the count text, the select-all icon and the import. A disk
 * broadcast registered in onStart passes disk lists to the presenter, and if this disk is gone the
 * screen returns to the disk list after one second.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.folder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.SettingManager;
import com.dalsaria.ralrerix.videoposter.ui.main.sort.FileSortHelper;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui.MediaScraperActivity;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.ManagerDiskInfoActivity;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.ImportVideoDialog;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.UpdateDiskEvent;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.adapter.FolderListAdapter;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.view.FolderLayoutEmpty;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.view.FolderListView;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.dalsaria.ralrerix.videoposter.ui.secondary.holder.SortItemViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.secondary.holder.SortItemViewHolderOwner;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.FontUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.NetworkUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.ISecretType;
import com.dalsaria.xfunc.usage.Usage;
import com.ralrerix.ralrerix_base_support.rxbus.RestrictedSubscriber;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.ralrerix.ralrerix_base_view.shadow.ShadowLayout;
import com.zenderex.gamma.callback.GammaCallback;
import com.zenderex.gamma.core.Gamma;
import com.zenderex.gamma.core.LoadService;
import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.target.Target;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;
import com.zenderex.godzilla.load.RequestFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the presenter's viewer and as the listener for its own buttons, folder items, sort
 * items, the import dialog and the load-state host.
 */
public class ManagerFolderInfoActivity extends BaseActivity implements
        View.OnClickListener,
        View.OnFocusChangeListener,
        View.OnKeyListener,
        ImportVideoDialog.IClickCall,
        ManagerFolderContract.IManagerFolderViewer,
        FolderListAdapter.OnFolderItemListener, SortItemViewHolder.OnSortItemViewHolderListener, GammaCallback.OnReloadListener {


    private static final String TAG = "ManagerFolderInfoActivity";

    private ShadowLayout folderImportShadow;
    private GonView folderImportBack;
    private GonTextView folderImportTv;
    private GonTextView folderSelectDescTv;
    private GonFrameLayout folderSelectAllFl;
    private GonView folderSelectAllBack;
    private GonImageView folderSelectAllImg;
    private FolderListView folderInfoBlockList;
    private DBHorizontalRecyclerView managerSortRecycler;
    private MultiSeizeAdapter<SettingItem> sortAdapter;

    private String upLevelName;
    private String path;
    /**
     * Set on the first center-key down and cleared on key up, so the press-shrink animation runs
     * once even while the key repeats; both buttons share it.
     */
    private boolean isKeyDown;
    /**
     * Mirrors the select-all icon. The select-all button flips it, each item tick recomputes it,
     * and onPause resets it.
     */
    private boolean isAllSelect;
    /**
     * Records whether secret mode was open at the last import press.
     */
    private boolean isSecretOpen;
    /**
     * Ticked folder paths, kept free of duplicates. The import casts this to ArrayList, which
     * holds because it is created as one here.
     */
    private List<String> selectList = new ArrayList<>();
    private ManagerFolderPresenter presenter;
    /**
     * Root of the disk this folder is on. It is passed unchanged to child folders and compared
     * against each disk broadcast.
     */
    private String diskPath;

    /**
     * Switches the content area between the folder list and the empty layout; this activity is
     * also its reload listener.
     */
    private LoadService loadService;
    private RxBusSubscription<String> hideEventRxBusSubscription;
    private ImportVideoDialog importVideoDialog;


    /**
     * Opens the screen for folder src, with the extras under the keys initState reads. It is also
     * used to enter a child folder, which stacks a new instance for each level.
     */
    public static void startActivity(Context context, String src, String upLevelName, String diskPath) {
        Intent intent = new Intent(context, ManagerFolderInfoActivity.class);
        intent.putExtra("path", src);
        intent.putExtra("upLevelName", upLevelName);
        intent.putExtra("diskPath", diskPath);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisableClearUnusedLayout(true);
        setContentView(R.layout.activity_manager_folder);
        // onRequestFolderInfo later calls showSuccess on this service, and onRequestFolderNull
        // switches it to the empty layout.
        loadService = Gamma.getDefault().register(this, this);
        // initView must run before setListener, which uses the views and adapters it creates.
        // initState must run before loadData, which requests the folder at path.
        initView();
        initState();
        setListener();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on each start, so disk changes reach the presenter again after returning from
        // a child screen.
        registerDiskBroadCast();
    }

    private void initView() {
        folderImportShadow = findViewById(R.id.folder_sure_import_shadow);
        folderImportBack = findViewById(R.id.folder_sure_import_back);
        folderImportTv = findViewById(R.id.folder_sure_import_tv);
        folderSelectDescTv = findViewById(R.id.folder_select_desc_tv);
        folderSelectAllFl = findViewById(R.id.folder_select_all_fl);
        folderSelectAllBack = findViewById(R.id.folder_select_all_back);
        folderSelectAllImg = findViewById(R.id.folder_select_all_img);
        folderInfoBlockList = findViewById(R.id.folder_info_block_list);
        managerSortRecycler = findViewById(R.id.activity_manager_sort_recycler);

        sortAdapter = new MultiSeizeAdapter<>();
        // Every item maps to the same view type, and that type is registered for the sort holder
        // just below, so all sort options share one holder.
        sortAdapter.setGetItemType(folderSettingItem -> -214340);
        sortAdapter.addSupportViewHolder(-214340,
                new SortItemViewHolderOwner(this, sortAdapter, this));
        managerSortRecycler.setAdapter(CommonRecyclerAdapter.single(sortAdapter));
        managerSortRecycler.setHorizontalSpacing(10);

        presenter = new ManagerFolderPresenter(this);
        presenter.bind(this);

        folderImportShadow.setRect(true);
    }

    private void initState() {
        Intent intent = getIntent();
        // With no intent, path, upLevelName and diskPath stay null, and loadData still requests
        // path.
        if (null != intent) {
            path = intent.getStringExtra("path");
            upLevelName = intent.getStringExtra("upLevelName");
            diskPath = intent.getStringExtra("diskPath");
        }
    }

    private void setListener() {
        folderInfoBlockList.getFolderListAdapter().setOnFolderItemListener(this);
        folderImportBack.setOnFocusChangeListener(this);
        folderImportBack.setOnKeyListener(this);
        folderImportBack.setOnClickListener(this);
        folderSelectAllFl.setOnClickListener(this);
        folderSelectAllFl.setOnFocusChangeListener(this);
        folderSelectAllFl.setOnKeyListener(this);

        // Any String posted on this bus hides the window, whatever its content. It is observed on
        // the main thread because it touches the window, and onDestroy unregisters it.
        hideEventRxBusSubscription =RxBus2.get().register(String.class);
        hideEventRxBusSubscription.getProcessor()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new RestrictedSubscriber<String>() {
            @Override
            public void onNextCompat(String s) {
                ManagerFolderInfoActivity.this.setVisible(false);
            }
        });


    }

    private void loadData() {
        // The two requests are independent; each result arrives through its own viewer callback.
        presenter.requestFolderInfo(path);
        presenter.requestFileSortData();
    }

    /**
     * 磁盘变化广播
     */
    private void registerDiskBroadCast() {
        // Each broadcast's disk list goes to the presenter together with diskPath, and the
        // presenter answers through onRequestDiskChange.
        FileManager.with(this)
                .transform(RequestFactory.REGISTRATION_BROADCAST)
                .into((Target.RequestBroadcastReceiverDiskTargetImpl)
                        diskList -> presenter.requestDiskChange(diskList, diskPath));
    }

    @Override
    public void onRequestFolderInfo(List<FolderBeanVm> folderList) {
        // The folders are sorted by the current secondary sort mode before display, so the first
        // view already matches the sort bar.
        loadService.showSuccess();
        sortContentData(folderList);
        // Focus chain: the import button goes down to select-all, select-all goes down to the
        // list, and the list goes up to select-all; focus then starts in the list.
        folderInfoBlockList.setFocusUpView(folderSelectAllFl);
        folderImportBack.setFocusable(true);
        folderImportBack.setNextFocusDownId(R.id.folder_select_all_fl);
        folderSelectAllFl.setNextFocusDownId(R.id.folder_info_block_list);
        folderInfoBlockList.requestFocus();
    }

    @Override
    public void onRequestFolderNull() {
        loadService.showCallback(FolderLayoutEmpty.class);
    }

    @Override
    public void onRequestDiskChange(boolean isExist, List<String> diskList) {
        // Other screens are told of the new disk list whether or not this disk is still present.
        UpdateDiskEvent.postUpdate(diskList);
        if (!isExist) {
            ToastUtil.show(ManagerFolderInfoActivity.this, ResUtil.getString(R.string.foler_detail_exit));
            // The one-second delay lets the toast appear before the disk list screen opens.
            folderInfoBlockList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ManagerDiskInfoActivity.startDiskInfoActivity(ManagerFolderInfoActivity.this);
                }
            }, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears all ticks. Each item is unselected and passed through
        // setDiskItemCheckStates, which removes its path. The list is then reloaded, selectList is
        // emptied, and the plain hint text with margin 35 is restored.
        folderSelectAllImg.setSelected(false);
        isAllSelect = false;
        List<FolderBeanVm> diskItemList = folderInfoBlockList.getDiskList();
        for (FolderBeanVm diskItem : diskItemList) {
            diskItem.setSelect(isAllSelect);
            setDiskItemCheckStates(diskItem);
        }
        folderInfoBlockList.loadData(diskItemList);
        selectList.clear();
        folderSelectDescTv.setText(ResUtil.getString(R.string.disk_import_desc_tips));
        folderSelectDescTv.setGonMarginBottom(35);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onClick(View v) {
        if (v == folderImportBack) {
            // Import needs at least one ticked folder.
            if (selectList.size() == 0) {
                ToastUtil.show(this, ResUtil.getString(R.string.folder_select_files));
                return;
            }

            // When secret mode is closed, import needs a network connection; when it is open, no
            // network check is made.
            int secretMode = SettingManager.getSettingManager().getSecretMode();
            if (ISecretType.SECRET_CLOSE == secretMode
                    && !NetworkUtil.isNetworkAvailable()) {
                ToastUtil.show(ManagerFolderInfoActivity.this,
                        ResUtil.getString(R.string.the_network_disconnected));
                return;
            }

            isSecretOpen = ISecretType.SECRET_OPEN == secretMode;

            // Goes straight to the scraper screen without showing the import dialog.
            sureImportVideos(false);
        } else if (v == folderSelectAllFl) {
            // Toggles, so pressing select-all when everything is ticked unticks everything. Each
            // item goes through setDiskItemCheckStates so selectList and the count text follow,
            // and loadData then redraws the ticks.
            folderSelectAllImg.setSelected(!isAllSelect);
            isAllSelect = !isAllSelect;

            List<FolderBeanVm> diskItemList = folderInfoBlockList.getDiskList();
            for (FolderBeanVm diskItem : diskItemList) {
                diskItem.setSelect(isAllSelect);
                setDiskItemCheckStates(diskItem);
            }
            folderInfoBlockList.loadData(diskItemList);
        }
    }

    /**
     * Adds or removes the item's path according to its select flag, then rewrites the hint. For
     * example, with three folders ticked, "3" is formatted into folder_select_desc and gets the
     * DIN font, size 36 scaled, and the color span, with bottom margin 30. With none ticked, the
     * plain tips text and margin 35 are shown.
     */
    private void setDiskItemCheckStates(FolderBeanVm diskItem) {
        if (diskItem.isSelect()) {
            if (!selectList.contains(diskItem.getModel().getPath())) {
                selectList.add(diskItem.getModel().getPath());
            }
        } else {
            selectList.remove(diskItem.getModel().getPath());
        }
        if (selectList.size() == 0) {
            folderSelectDescTv.setText(ResUtil.getString(R.string.disk_import_desc_tips));
            folderSelectDescTv.setGonMarginBottom(35);
        } else {
            String content = String.valueOf(selectList.size());
            String folder = ResUtil.getString(R.string.folder_select_desc);
            String desc = String.format(folder, content);
            SpannableString ss = new SpannableString(desc);
            // Finds the first occurrence of the count in the formatted text; if it is not found,
            // the text is shown unstyled.
            int index = desc.indexOf(content);
            if (index >= 0) {
                ss.setSpan(FontUtil.getInstance().getDINProMediumFont(), index, index + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan((int) AxisUtil.scaleTxtSize(36), true), index, index + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(ResUtil.getColor(R.color.color_CCFFFFFF)), index, index + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            folderSelectDescTv.setText(ss);
            folderSelectDescTv.setGonMarginBottom(30);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == folderSelectAllFl) {
            // The select-all background gets the focus frame and scales; the import button shows
            // its shadow and grows to 1.1.
            folderSelectAllBack.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.transparent);
            AnimationUtil.onFocusCommonAnimationXY(folderSelectAllBack, 12, hasFocus);
        } else if (v == folderImportBack) {
            folderImportShadow.toggleShow(hasFocus);
            AnimationUtil.onFocusCommonAnimation(folderImportBack, 1.1f, hasFocus);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v == folderSelectAllFl) {
            // A center-key down shrinks the background once, because isKeyDown blocks repeats, and
            // key up restores it. Right is consumed so focus cannot leave sideways, and up jumps
            // to the import button.
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimationXY(folderSelectAllBack, 12, false);
                isKeyDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimationXY(folderSelectAllBack, 12, true);
                isKeyDown = false;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isRight(keyCode)) {
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isUp(keyCode)) {
                // Made focusable first, because otherwise it only becomes focusable once folder
                // data arrives.
                folderImportBack.setFocusable(true);
                folderImportBack.requestFocus();
                return true;
            }
        } else if (v == folderImportBack) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimation(folderImportBack, 1.1f, false);
                isKeyDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && KeyCodeUtil.isCenter(keyCode)) {
                AnimationUtil.onFocusCommonAnimation(folderImportBack, 1.1f, true);
                isKeyDown = false;
            }
        }

        // Returning false lets the center key still reach the click listener.
        return false;
    }

    @Override
    public void onFolderItemCheckClick(FolderBeanVm item) {
        // After a tick, select-all is on only when the count of ticked paths equals the list size.
        // For example, 4 of 4 sets it and 3 of 4 clears it.
        setDiskItemCheckStates(item);
        if (selectList.size() == folderInfoBlockList.getDiskList().size()) {
            isAllSelect = true;
        } else {
            isAllSelect = false;
        }
        folderSelectAllImg.setSelected(isAllSelect);
    }

    @Override
    public void onFolderItemEnterClick(FolderBeanVm item) {
        // Opens the child folder as a new screen, named by its file name and keeping the same
        // diskPath.
        startActivity(this, item.getModel().getPath(), item.getModel().getFileName(), diskPath);
    }

    @Override
    public void onFolderItemBackClick() {
        // Back on an item moves focus to the first folder.
        folderInfoBlockList.requestFocused(0);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and the bus subscription released before super.onDestroy;
        // _callIfNotNull skips the unregister when no subscription exists.
        closeVideoDialog();
        Usage._callIfNotNull(hideEventRxBusSubscription, r->RxBus2.get().unregister(String.class, r));
        super.onDestroy();
    }

    @Override
    public void onReload(View v) {

    }

    /**************************** 影片入库的流程*****************************/
    /**
     * 展示导入影片的dialog
     */
    private void showImportVideoDialog(Context context) {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs. It is shown without its positive button, and this activity receives its
        // callbacks.
        if (importVideoDialog == null || !importVideoDialog.isShowing()) {
            importVideoDialog = new ImportVideoDialog(context);
            importVideoDialog.setIClickCall(this);
            importVideoDialog.setPositiveShow(false);
            importVideoDialog.show();
        }

    }

    /**
     * 关闭导入影片的dialog
     */
    private void closeVideoDialog() {
        // Dismisses only a dialog that is showing; otherwise it does nothing.
        if (importVideoDialog != null && importVideoDialog.isShowing()) {
            importVideoDialog.dismiss();
        }
    }

    @Override
    public void onImportAll() {
        //全部导入
        sureImportVideos(true);
    }

    @Override
    public void onImportAdd() {
        sureImportVideos(false);
    }

    @Override
    public void onDismiss() {
        // Closing the import dialog opens the main screen.
        Intent intent = new Intent();
        intent.setClass(ManagerFolderInfoActivity.this, MainActivity.class);
        startActivity(intent);
    }

    private void sureImportVideos(boolean importAll) {
        Bundle bundle = new Bundle();
        // The scraper receives the ticked paths under scan_path_list and scan_type 0.
        bundle.putStringArrayList("scan_path_list", (ArrayList<String>) selectList);
        bundle.putInt("scan_type", 0);

        MediaScraperActivity.start(this, bundle);

    }

    /**
     * 关闭弹框时的动画
     */
    private void transAndDismissImportDialog() {
        // Dismisses with the dialog's own transition, and only while it is showing.
        if (importVideoDialog != null && importVideoDialog.isShowing())
            importVideoDialog.dismissWithTrans();
    }


    @Override
    public void onRequestFileSortData(List<SettingItem> sortScopeList) {
        // The selected position defaults to 1 unless an item is marked selected, in which case
        // that item's index is used. For example, if the third item is selected, the position is
        // 2.
        int seizeSorterMode = 1;
        for (SettingItem model : sortScopeList) {
            if (model.isSelected()) {
                seizeSorterMode = sortScopeList.indexOf(model);
                break;
            }
        }
        sortAdapter.setList(sortScopeList);
        sortAdapter.notifyDataSetChanged();
        managerSortRecycler.setSelectedPosition(seizeSorterMode);
        // Pressing left from the sort bar goes to the import button.
        managerSortRecycler.setFocusLeftView(folderImportBack);
    }

    @Override
    public void onRequestChangeSortMode() {
        // Re-sorts the folders already shown under the new mode; an empty list is left as it is.
        List<FolderBeanVm> folderList = folderInfoBlockList.getDiskList();
        if (CollectionUtil.isEmpty(folderList)) {
            return;
        }
        sortContentData(folderList);
    }

    private void sortContentData(List<FolderBeanVm> folderList) {
        // Sorts the given list in place with the comparator for the presenter's current mode, then
        // reloads the list view with it.
        int secondarySortMode = presenter.getSecondarySortMode();
        Collections.sort(folderList, FileSortHelper.getInstance().getSortBy(secondarySortMode));
        folderInfoBlockList.loadData(folderList);
    }

    @Override
    public void onSortItemClick(SettingItem settingItem) {
        // Passes the chosen sort option's id to the presenter; onRequestChangeSortMode is the
        // viewer callback that re-sorts the shown folders.
        presenter.requestChangeSortMode(settingItem.getId());
    }

    @Override
    public void onRequestIsError() {

    }
}
