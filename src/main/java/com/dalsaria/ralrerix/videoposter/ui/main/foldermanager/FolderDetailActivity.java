/*
 * Shows the contents of one folder, opened with its path, a title and the disk it lives on, and
 * lets the user re-sort the list or descend into it. onCreate wires the views and binds the
 * presenter, then asks it for the listing and the sort options; their answers arrive through the
 * viewer callbacks and are sorted locally by the presenter's current mode. Every onStart
 * re-registers a disk broadcast receiver, tearing down the previous one, and hands disk changes to
 * the presenter together with diskPath. Subfolders open another instance of this activity, while
 * files and BDMV folders go to the player.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.foldermanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.adapter.FolderDetailListAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.foldermanager.view.FolderDetailListView;
import com.dalsaria.ralrerix.videoposter.ui.main.sort.FileSortHelper;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.UpdateDiskEvent;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.view.FolderLayoutEmpty;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.dalsaria.ralrerix.videoposter.ui.secondary.holder.SortItemViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.secondary.holder.SortItemViewHolderOwner;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.playrecord.PlayRecordHelper;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.zenderex.gamma.core.Gamma;
import com.zenderex.gamma.core.LoadService;
import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.RequestBuilder;
import com.zenderex.godzilla.load.BaseRequest;
import com.zenderex.godzilla.load.RequestFactory;
import com.zenderex.godzilla.manager.Request;
import com.zenderex.godzilla.manager.lifecycle.ActivityFragmentLifecycle;
import com.zenderex.godzilla.target.Target;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FolderDetailActivity extends BaseActivity implements FolderDetailContract.IFolderDetailViewer
        , FolderDetailListAdapter.OnFolderItemListener, SortItemViewHolder.OnSortItemViewHolderListener {
    private static final String TAG = "FolderDetailActivity";

    /**
     * path is the folder listed, upLevelName its displayed title, and diskPath is handed on to
     * disk-change checks and to nested instances of this screen.
     */
    private String upLevelName, path, diskPath;
    private FolderDetailPresenter presenter;
    private LoadService loadService;

    private GonTextView folderTitle;
    private FolderDetailListView folderDetailListView;

    private DBHorizontalRecyclerView fileSortRecycler;//默认排序
    private MultiSeizeAdapter<SettingItem> sortAdapter;
    /**
     * Pair created by registerDiskBroadCast; both are replaced on every onStart, after the
     * previous target has been removed and stopped.
     */
    private RequestBuilder requestBuilder;
    private Target target;

    public static void startFolderDetailActivity(Context context, String path, String upLevelName, String diskPath) {
        Intent intent = new Intent(context, FolderDetailActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("upLevelName", upLevelName);
        intent.putExtra("diskPath", diskPath);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisableClearUnusedLayout(true);
        setContentView(R.layout.activity_folder_detail);
        // The load-state wrapper is registered before the views are looked up; initState must run
        // before loadData, which reads the presenter and the extras it sets, and setListener needs
        // the list view from initView.
        loadService = Gamma.getDefault().register(this);
        initView();
        initState();
        setListener();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every start, which is why registerDiskBroadCast first removes an
        // earlier target.
        registerDiskBroadCast();
    }

    private void initView() {
        this.folderTitle = (GonTextView) findViewById(R.id.folder_detail_title);
        this.folderDetailListView = (FolderDetailListView) findViewById(R.id.folder_detail_info_list);
        this.fileSortRecycler = findViewById(R.id.activity_file_sort_recycler);
        // Links the two views so moving focus up from the list lands on the sort bar and moving
        // down from it returns to the list.
        folderDetailListView.setFocusUpView(fileSortRecycler);
        fileSortRecycler.setFocusDownView(folderDetailListView);
        sortAdapter = new MultiSeizeAdapter<>();
        // Every sort item reports the same constant view type, and the holder owner is registered
        // under that same constant, so all items share one holder kind.
        sortAdapter.setGetItemType(item -> -214340);
        sortAdapter.addSupportViewHolder(-214340, new SortItemViewHolderOwner(this, sortAdapter, this));
        fileSortRecycler.setAdapter(CommonRecyclerAdapter.single(sortAdapter));
        fileSortRecycler.setHorizontalSpacing(10);
    }

    private void initState() {
        this.presenter = new FolderDetailPresenter(this);
        this.presenter.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            this.path = intent.getStringExtra("path");
            this.upLevelName = intent.getStringExtra("upLevelName");
            this.diskPath = intent.getStringExtra("diskPath");
        }
    }

    private void setListener() {
        folderDetailListView.getFolderListAdapter().setOnFolderItemListener(this);
    }

    private void loadData() {
        this.folderTitle.setText(upLevelName);
        this.presenter.requestFolderInfo(path);
        this.presenter.requestFileSortData();
    }

    private void registerDiskBroadCast() {
        // The old registration is only removed when both objects exist and the lifecycle is an
        // ActivityFragmentLifecycle; on the first start nothing is torn down.
        if (requestBuilder != null) {
            if (target != null) {
                if (requestBuilder.getLifecycle() instanceof ActivityFragmentLifecycle) {
                    ActivityFragmentLifecycle activityFragmentLifecycle = (ActivityFragmentLifecycle) requestBuilder.getLifecycle();
                    try {
                        // 通过反射移除旧的监听，避免重复注册
                        Field lifecycleListenersField = activityFragmentLifecycle.getClass().getDeclaredField("lifecycleListeners");
                        // The set is private to the lifecycle class, so it is reached by name; if
                        // the field is missing or access fails, the catch only prints the trace,
                        // the old target stays registered, and a new one is still created below.
                        lifecycleListenersField.setAccessible(true);
                        Set lifecycleListeners = (Set) lifecycleListenersField.get(activityFragmentLifecycle);
                        lifecycleListeners.remove(target);
                        target.onDestroy();
                        cancelTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        requestBuilder = FileManager.with(this).transform(RequestFactory.REGISTRATION_BROADCAST);
        target = requestBuilder.into(new Target.RequestBroadcastReceiverDiskTargetImpl() {
            @Override
            public void onReceiverGetPath(Collection<String> paths) {
                List<String> pathList = new ArrayList<>(paths);
                presenter.requestDiskChange(pathList, diskPath);
            }
        });
    }

    private void cancelTarget() {
        // Assumes target is set, which registerDiskBroadCast does on start; only a BaseRequest
        // with a non-null HANDLER has anything to stop, and quitSafely is called on it.
        Request request = target.getRequest();
        if (request != null && request instanceof BaseRequest) {
            BaseRequest baseRequest = (BaseRequest) request;
            if (baseRequest.HANDLER != null) {
                baseRequest.HANDLER.quitSafely();
            }
        }
    }


    @Override
    public void onRequestFolderInfo(List<FolderBeanVm> dataList) {
        // The presenter's current sort mode is applied before the list is shown, and focus moves
        // into the list afterwards.
        loadService.showSuccess();
        sortContentData(dataList);
        folderDetailListView.requestFocus();
    }

    @Override
    public void onRequestFolderNull() {
        loadService.showCallback(FolderLayoutEmpty.class);
    }

    @Override
    public void onRequestIsError() {
    }

    @Override
    public void onRequestDiskChange(boolean hasExists, List<String> paths) {
        // Every disk change is posted as an UpdateDiskEvent; only when the presenter reports the
        // folder's disk gone does the screen show a toast and, 500 ms later, open MainActivity
        // with tab_id 1.
        UpdateDiskEvent.postUpdate(paths);
        if (!hasExists) {
            ToastUtil.show(this, ResUtil.getString(R.string.foler_detail_exit));
            folderDetailListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(FolderDetailActivity.this, MainActivity.class);
                    intent.putExtra("tab_id", 1);
                    startActivity(intent);
                }
            }, 500);
        }
    }

    @Override
    public void onRequestFileSortData(List<SettingItem> settingItemList) {
        // Falls back to index 1 when no item is selected; otherwise the first selected item wins,
        // e.g. [A, B selected, C] gives 1 and [A selected, B] gives 0.
        int selectedIndex = 1;
        for (SettingItem settingItem : settingItemList) {
            if (settingItem.isSelected()) {
                selectedIndex = settingItemList.indexOf(settingItem);
                break;
            }
        }
        sortAdapter.setList(settingItemList);
        sortAdapter.notifyDataSetChanged();
        fileSortRecycler.setSelectedPosition(selectedIndex);
    }

    @Override
    public void onRequestChangeSortMode() {
        // Re-sorts the list already on screen instead of fetching again; an empty or null list is
        // left alone.
        List<FolderBeanVm> dataList = folderDetailListView.getDiskList();
        if (CollectionUtil.isEmpty(dataList)) {
            return;
        }
        sortContentData(dataList);
    }

    private void sortContentData(List<FolderBeanVm> dataList) {
        int sortModel = presenter.getSecondarySortMode();
        // Sorts in place, so the list passed in, including the one from getDiskList, is reordered
        // before being loaded again.
        Collections.sort(dataList, FileSortHelper.getInstance().getSortBy(sortModel));
        folderDetailListView.loadData(dataList);
    }

    @Override
    public void onFolderItemEnterClick(FolderBeanVm folderBean) {
        // Directories whose path ends with "/BDMV" (case-sensitive) and that contain index.bdmv or
        // a STREAM entry play as a disc, e.g. ".../Movie/BDMV" starts the player on
        // ".../Movie/BDMV/index.bdmv"; other directories open a nested screen on the same disk,
        // and plain files play directly.
        if (folderBean.getModel().isDir()) {
            if (folderBean.getModel().getPath().endsWith("/BDMV") && (new File(folderBean.getModel().getPath(), "index.bdmv").exists()
                    || new File(folderBean.getModel().getPath(), "/STREAM").exists())) {
                PlayerActivity.launcher(FolderDetailActivity.this, folderBean.getModel().getPath() + "/index.bdmv", 102);
                // Each playback start, disc or file, records a "play_num" event; opening a
                // subfolder does not.
                DataAnalyzeHelper.onMobClickEvent(this, "play_num");
            } else {
                FolderDetailActivity.startFolderDetailActivity(FolderDetailActivity.this, folderBean.getModel().getPath(),
                        folderBean.getModel().getFileName(), diskPath);
            }
        } else {
            PlayerActivity.launcher(FolderDetailActivity.this, folderBean.getModel().getPath(), 102);
            DataAnalyzeHelper.onMobClickEvent(this, "play_num");
        }
    }

    @Override
    public void onFolderItemBackClick() {
        folderDetailListView.smoothScrollToPosition(0);
        folderDetailListView.requestFocus();
    }

    //播放排序模式切换
    @Override
    public void onSortItemClick(SettingItem settingItem) {
        // The presenter receives only the chosen item's id; the list itself is re-sorted in
        // onRequestChangeSortMode.
        presenter.requestChangeSortMode(settingItem.getId());
    }

    @Override
    public void finish() {
        // After finishing, each shown item's path is unregistered from PlayRecordHelper; null
        // items or models are skipped, and an empty list does nothing.
        super.finish();
        if (folderDetailListView != null) {
            List<FolderBeanVm> dataList = folderDetailListView.getDiskList();
            if (!CollectionUtil.isEmpty(dataList)) {
                for (FolderBeanVm folderBeanVm : dataList) {
                    if (folderBeanVm != null && folderBeanVm.getModel() != null) {
                        PlayRecordHelper.getInstance(this).unregisterPlayRecordTV(folderBeanVm.getModel().getPath());
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTarget();
        if (null != presenter) {
            presenter.cancelRequest();
        }
    }
}
