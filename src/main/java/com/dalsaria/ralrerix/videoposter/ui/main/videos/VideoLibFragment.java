/*
 * Shows the local video library as a vertical grid of rows, each row holding matched videos, and
 * keeps a title view and cover image in step with whichever item has focus. A presenter loads the
 * rows and calls back into the viewer methods here, while bus events for disk, shared-folder,
 * mount, record-clearing and library-update changes trigger further presenter requests. A load
 * service swaps the content between success, loading and empty layouts, and its current layout
 * decides how focus, menu animation and expand events are handled. ScanWatcher carries the shared
 * import state: it is set when an import starts and cleared in onScanFinish, which also shows the
 * import-finished dialog. Focus moves between the grid and the main activity's left menu through
 * requestFocus, onAnimationStart and changeFocusToLeftMenu.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.gonzalez.layout.GonLinearLayout;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.control.view.XBlurFrameLayout;
import com.dalsaria.ralrerix.videoposter.global.ScanWatcher;
import com.dalsaria.ralrerix.videoposter.imageloader.VideoIconModel;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.AlpsHelper;
import com.dalsaria.ralrerix.videoposter.provider.bll.alps.DataAnalyzeHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.ClearRecordsEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.UpdateRecordEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.UpdateVideoLibEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoSubMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseFragment;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.control.MainFragmentControl;
import com.dalsaria.ralrerix.videoposter.ui.main.menu.MenuType;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.adapter.RecommendRowSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.adapter.RecommendSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.DeleteVideoDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.ImportFinishDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.dialog.MatchVideoDialog;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.holder.RecommendRowViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.view.LayoutEmpty;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.view.LayoutLoading;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.view.VideoTitleWithDetailView;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.vm.VideoLibRowVm;
import com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui.MediaScraperTVActivity;
import com.dalsaria.ralrerix.videoposter.ui.samba.SambaClientUtil;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileListModel;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.CancelImportEvent;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.DiskImportVideoEvent;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.ReceiverManagerEvent;
import com.dalsaria.ralrerix.videoposter.ui.secondary.VideoSecondaryActivity;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.FastClickUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.palaemon.layout.DBFrameLayout;
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener;
import com.dalsaria.palaemon.leanback.VerticalGridView;
import com.dalsaria.palaemon.view.DBImageView;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;
import com.ralrerix.ralrerix_base_util.glide.GlideApp;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.ralrerix.ralrerix_base_viewer.base.option.adapter.OptionViewHolderOwner;
import com.zenderex.gamma.callback.GammaCallback;
import com.zenderex.gamma.callback.SuccessCallback;
import com.zenderex.gamma.core.Gamma;
import com.zenderex.gamma.core.LoadService;
import com.zenderex.gamma.core.Transport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Plays several roles at once: viewer for the presenter, click and focus listener for the per-row
 * adapters, result listener for the delete and match dialogs, and reload listener for the
 * load-state layouts.
 */
public class VideoLibFragment extends BaseFragment implements MainFragmentControl, VideoLibContract.IVideoLibViewer,
        RecommendSeizeAdapter.OnRecommendItemClickListener, DeleteVideoDialog.IDeleteVideoListener,
        MatchVideoDialog.IMatchVideoListener, GammaCallback.OnReloadListener {
    private static final String TAG = VideoLibFragment.class.getSimpleName();
    /**
     * Each subscription below is created in setListener and released in unRegisterRxBus; the field
     * is kept so the matching unregister call can find it.
     */
    private RxBusSubscription<DiskImportVideoEvent> importVideoSubscription;
    private RxBusSubscription<UpdateRecordEvent> updateRecordEventRxBusSubscription;
    private RxBusSubscription<ClearRecordsEvent> clearRecordsEventRxBusSubscription;
    private RxBusSubscription<ReceiverManagerEvent> receiverSubscription;
    private RxBusSubscription<CancelImportEvent> cancelImportSubscription;
    private RxBusSubscription<SambaFileListModel> shareImportSubscription;
    private RxBusSubscription<UpdateVideoLibEvent> updateVideoLibEventSubscription;
    /**
     * Views found in initView; the title and blur layers are also shifted by onExpand when the
     * left menu moves.
     */
    private DBFrameLayout fragmentVideoPlayerRl;
    private DBImageView fragmentVideoPlayerCoverIv;
    private VideoTitleWithDetailView fragmentVideoDetailTitle;
    private XBlurFrameLayout blurFl;
    private VerticalGridView recyclerView;
    /**
     * Created and bound in initView, so it exists before setListener or onResume issue any
     * request.
     */
    private VideoLibPresenter videoLibPresenter;
    /**
     * Row-level adapter holding the VideoLibRowVm list; each row's items are driven by a separate
     * RecommendSeizeAdapter fetched by row type.
     */
    private RecommendRowSeizeAdapter adapter;
    /**
     * Row holder that was last told it is selected, so the next selection or focus change can
     * deselect it.
     */
    private RecommendRowViewHolder lastRowViewHolder;
    /**
     * Position passed with the last focused item; changeFocusItemAfterSort uses it with
     * selectMatchItem to find that item again after the rows are reordered.
     */
    private int selectPosition;
    /**
     * Last focused item, null until an item first gets focus; while null, loadMatchDataWithAll
     * shows the first row's first item instead.
     */
    private VideoMatchItem selectMatchItem;
    /**
     * Dialogs are kept so that a new request arriving while one is still showing is ignored rather
     * than stacking a second one.
     */
    private DeleteVideoDialog deleteVideoDialog;
    private MatchVideoDialog matchVideoDialog;
    private AutoLocationListOptionDialog autoLocationListOptionDialog;
    private ImportFinishDialog importFinishDialog;
    /**
     * Wraps the root layout; getCurrentCallback tells which state layout is showing and is
     * compared against SuccessCallback and LayoutEmpty throughout.
     */
    private LoadService loadService;
    /**
     * Starts true and is only updated by onAnimationStart while the empty layout shows; the import
     * handlers read it to decide whether tab focus must be reset.
     */
    private boolean isLeftMenuExpand = true;
    /**
     * Guards the center-key press animation on the empty layout's back view so a held key, which
     * repeats ACTION_DOWN, scales the view only once.
     */
    private boolean isKeyDown = false;

    /**
     * Set when a local file is handed to the player; resumeVideo only refreshes the selection
     * while it is true, and onUserVisible clears it afterwards.
     */
    boolean isPlayingAgain = false;
    /**
     * Stored by onRequestPlayVideoView only when the item has a positive duration and an existing
     * file.
     */
    private int breakPoint;


    /**
     * Arguments are an empty Bundle; the fragment reads no arguments in the code here.
     */
    public static VideoLibFragment newInstance() {
        Bundle args = new Bundle();
        VideoLibFragment fragment = new VideoLibFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the load service below builds its own layout around
        // this root.
        View mRootView = inflater.inflate(R.layout.fragment_video_lib, container, false);
        //注册Gamma，绑定加载状态布局
        loadService = Gamma.getDefault().register(mRootView, this);
        // The load layout built around the inflated root is returned, so the service can switch
        // between the content and its loading or empty layouts.
        return loadService.getLoadLayout();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView finds the views and creates the presenter, initViewState needs
        // the grid, and setListener needs both the presenter and the adapter.
        initView(view);
        initViewState();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the library on every resume with isRefresh false, so returning from the player
        // or another screen shows current data.
        loadData(false);
    }

    @Override
    public int getFragmentId() {
        return 1;
    }

    private void initView(View view) {
        // All views come from the inflated root, which stays inside the load layout after
        // wrapping.
        fragmentVideoPlayerRl = view.findViewById(R.id.fragment_video_player_rl);
        fragmentVideoPlayerCoverIv = view.findViewById(R.id.fragment_video_player_cover_iv);
        fragmentVideoPlayerMaskView = view.findViewById(R.id.fragment_video_player_mask_view);
        fragmentVideoDetailTitle = view.findViewById(R.id.fragment_video_detail_title);
        recyclerView = view.findViewById(R.id.fragment_video_rv);
        blurFl = view.findViewById(R.id.fragment_blur_fl);
        // The presenter receives this fragment both at construction and through bind.
        videoLibPresenter = new VideoLibPresenter(this);
        videoLibPresenter.bind(this);
    }

    private void initViewState() {
        // Alignment is set before the adapter is attached, on the grid that initView already
        // found.
        setItemOffset();
        adapter = new RecommendRowSeizeAdapter();
        adapter.setOnRecommendItemClickListener(this);
        // The row adapter is wrapped as the single section of a common adapter, which is what the
        // grid receives.
        CommonRecyclerAdapter commonRecyclerAdapter = CommonRecyclerAdapter.single(adapter);
        commonRecyclerAdapter.setHasStableIds(true);
        recyclerView.setAdapter(commonRecyclerAdapter);
        // With no item animator, row updates such as the record refresh apply at once instead of
        // animating.
        recyclerView.setItemAnimator(null);
        //获取当前获取焦点行，让前一个行头失去焦点
        recyclerView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                // The previous row is deselected before the new one is selected, so only one row
                // header shows as selected.
                if (lastRowViewHolder != null) {
                    lastRowViewHolder.onRowSelected(false, false);
                }
                // Children that are not row holders leave lastRowViewHolder unchanged, so the last
                // real row is still deselected next time.
                if (child instanceof RecommendRowViewHolder) {
                    RecommendRowViewHolder recommendRowViewHolder = (RecommendRowViewHolder) child;
                    recommendRowViewHolder.onRowSelected(true, false);
                    lastRowViewHolder = recommendRowViewHolder;
                }
            }
        });
    }

    private void setListener() {
        // Dropping any earlier subscriptions first keeps a second call from registering every
        // handler twice.
        unRegisterRxBus();
        importVideoSubscription = RxBus2.get().register(DiskImportVideoEvent.class);
        // Events are taken on the network scheduler and delivered on the main thread, so handlers
        // may touch views directly.
        importVideoSubscription.getProcessor()
                .subscribeOn(RxCompat.getSchedulerOnNet())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(importVideoSubscription.new RestrictedSubscriber<DiskImportVideoEvent>() {
                    @Override
                    public void onNextCompat(DiskImportVideoEvent importVideoEvent) {
                        // When the left menu is collapsed the grid or empty layout holds focus, so
                        // tab focus is handed back before the import starts.
                        if (!isLeftMenuExpand && getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).resetTabFocus();
                        }
                        // The import shows on the library tab now (the scraper screen's tab_id may
                        // come after an import that ends at once), so that its finish notice shows.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).selectTab(MenuType.VIDEOLIB);
                        }
                        // An event with an empty or null file list only changes tabs and focus; no
                        // scan is started.
                        if (!CollectionUtil.isEmpty(importVideoEvent.getFileList())) {
                            // The scanning flag is set before the request so that data callbacks
                            // keep the current layout during the import and onScanFinish passes
                            // its guard.
                            ScanWatcher.setScanning(true);
                            ScanWatcher.setImportStartTime(System.currentTimeMillis());
                            // isReMatch is true when the adapter has no paths yet, for example on
                            // an empty library, and false when existing paths are passed along for
                            // comparison.
                            List<String> pathList = adapter.getAllPathList();
                            boolean isReMatch = CollectionUtil.isEmpty(pathList);
                            // Recently-added records are cleared before each import, so the new
                            // import defines what counts as recent.
                            VideoMatchHelper.getInstance().deleteRecentlyAll();
                            videoLibPresenter.requestScanVideoData(importVideoEvent.getFileList(),
                                    pathList,
                                    isReMatch,
                                    importVideoEvent.isSecretOpen(),
                                    importVideoEvent.getScanOption());
                        }
                    }
                });

        updateRecordEventRxBusSubscription = RxBus2.get().register(UpdateRecordEvent.class);
        updateRecordEventRxBusSubscription.getProcessor()
                .subscribeOn(RxCompat.getSchedulerOnNet())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(updateRecordEventRxBusSubscription.new RestrictedSubscriber<UpdateRecordEvent>() {
                    @Override
                    public void onNextCompat(UpdateRecordEvent event) {
                        // Any play-record change reloads only the records row through
                        // onRequestRecords, not the whole library.
                        videoLibPresenter.requestPlayRecordData();
                    }
                });

        clearRecordsEventRxBusSubscription = RxBus2.get().register(ClearRecordsEvent.class);
        clearRecordsEventRxBusSubscription.getProcessor()
                .subscribeOn(RxCompat.getSchedulerOnNet())
                .observeOn(RxCompat.getSchedulerOnMain())
                .safeSubscribe(clearRecordsEventRxBusSubscription.new RestrictedSubscriber<ClearRecordsEvent>() {
                    @Override
                    public void onNextCompat(ClearRecordsEvent event) {
                        // Type 1 clears played records and type 2 clears library records; any
                        // other type or a null event does nothing.
                        if (event == null) {
                            return;
                        }
                        int type = event.getType();
                        if (1 == type) {
                            // The stored records are cleared through the presenter first, then the
                            // rows already shown are cleared by clearRecords.
                            videoLibPresenter.clearPlayedRecords();
                            clearRecords(true);
                        } else if (2 == type) {
                            videoLibPresenter.clearVideoLibRecords();
                            clearRecords(false);
                        }
                    }
                });
        receiverSubscription = RxBus2.get().register(ReceiverManagerEvent.class);
        receiverSubscription.subscribeOn(RxCompat.getSchedulerOnDb())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(receiverSubscription.new RestrictedSubscriber<ReceiverManagerEvent>() {
                    @Override
                    public void onNextCompat(ReceiverManagerEvent event) {
                        // Only type 1 events are handled; the toast depends on the action, but the
                        // library reloads for every type 1 action, including ones that match none
                        // of the three.
                        if (1 == event.getType()) {
                            if (Intent.ACTION_MEDIA_UNMOUNTED.equals(event.getAction()) || Intent.ACTION_MEDIA_EJECT.equals(event.getAction())) {
                                ToastUtil.show(getContext(), ResUtil.getString(R.string.usb_unmounted_tips));
                            } else if (Intent.ACTION_MEDIA_MOUNTED.equals(event.getAction())) {
                                ToastUtil.show(getContext(), ResUtil.getString(R.string.usb_mounted_tips));
                            }
                            videoLibPresenter.requestVideoLibData(false, false);
                        }
                    }
                });
        cancelImportSubscription = RxBus2.get().register(CancelImportEvent.class);
        cancelImportSubscription.getProcessor()
                .subscribeOn(RxCompat.getSchedulerOnNet())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(updateRecordEventRxBusSubscription.new RestrictedSubscriber<CancelImportEvent>() {
                    @Override
                    public void onNextCompat(CancelImportEvent event) {
                        // The running scan is cancelled before the reload, so the reload is not
                        // overtaken by further scan results.
                        videoLibPresenter.cancelScanDisposable();
                        videoLibPresenter.requestVideoLibData(false, false);
                    }
                });
        shareImportSubscription = RxBus2.get().register(SambaFileListModel.class);
        shareImportSubscription.getProcessor()
                .subscribeOn(RxCompat.getSchedulerOnNet())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(shareImportSubscription.new RestrictedSubscriber<SambaFileListModel>() {
                    @Override
                    public void onNextCompat(SambaFileListModel model) {
                        // Handled like a disk import, but without the empty-list check or the
                        // switch to the library tab.
                        if (!isLeftMenuExpand && getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).resetTabFocus();
                        }
                        ScanWatcher.setScanning(true);
                        ScanWatcher.setImportStartTime(System.currentTimeMillis());
                        VideoMatchHelper.getInstance().deleteRecentlyAll();
                        // Scans the shared-folder file list with the scan option carried by the
                        // model.
                        videoLibPresenter.shareScan(model.getList(), model.getScanOption());
                    }
                });
        updateVideoLibEventSubscription = RxBus2.get().register(UpdateVideoLibEvent.class);
        updateVideoLibEventSubscription.getProcessor()
                .subscribeOn(RxCompat.getSchedulerOnNet())
                .observeOn(RxCompat.getSchedulerOnMain())
                .subscribe(updateVideoLibEventSubscription.new RestrictedSubscriber<UpdateVideoLibEvent>() {
                    @Override
                    public void onNextCompat(UpdateVideoLibEvent event) {
                        // A library update reloads everything with both flags false, the same
                        // request a mount change makes.
                        videoLibPresenter.requestVideoLibData(false, false);
                    }
                });
    }


    private void loadData(boolean isRefresh) {
        // The second flag is false here; onScanFinish is the only caller shown that passes true.
        videoLibPresenter.requestVideoLibData(isRefresh, false);
    }

    @Override
    public void onRequestVideoMatchData(List<VideoLibRowVm> videoLibRowVmList, boolean isInit) {
        // An empty or null result returns early, so the current layout and rows stay as they are.
        if (videoLibRowVmList == null || videoLibRowVmList.size() == 0) {
            return;
        }
        // During an import the success layout is not shown, so whatever layout is current remains
        // until the scan finishes.
        if (!ScanWatcher.isScanning()) {
            loadService.showSuccess();
        }
        loadMatchDataWithAll(videoLibRowVmList);
        // With isInit, the first row's first item is shown even if a previous selection was
        // restored just above.
        if (isInit) {
            loadTitleAndImage();
        }
    }

    @Override
    public void onLoadMoreVideoData(List<VideoLibRowVm> videoLibRowVmList) {
        // Same handling as onRequestVideoMatchData, except the title and cover are never reset to
        // the first item.
        if (videoLibRowVmList == null || videoLibRowVmList.size() == 0) {
            return;
        }
        if (!ScanWatcher.isScanning()) {
            loadService.showSuccess();
        }
        loadMatchDataWithAll(videoLibRowVmList);
    }

    private void loadMatchDataWithAll(List<VideoLibRowVm> videoLibRowVmList) {
        // New rows replace the adapter data first; the focus step below reads the reordered rows.
        adapter.loadAllMatchData(videoLibRowVmList);
        try {
            // A remembered selection is looked up again in the new data; without one, the first
            // row's first item is shown.
            if (selectMatchItem != null) {
                changeFocusItemAfterSort();
            } else {
                loadTitleAndImage();
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestRecords(List<VideoLibRowVm> records) {
        // A null or empty list, or one whose first entry is null, leaves the records row
        // unchanged.
        if (records == null || records.size() == 0 || records.get(0) == null) {
            return;
        }
        // The currently selected row is passed along with the records.
        adapter.updateRecordsData(records, recyclerView.getSelectedPosition());
    }

    @Override
    public void onRequestRecentlyData(List<VideoLibRowVm> recentlyRowVmList) {
    }

    private void initRvFocus() {
        // Making the tabs unfocusable keeps D-pad focus inside the grid once it has taken over.
        if (getContext() != null && getContext() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getContext();
            mainActivity.setTabFocusable(false);
        }
        onRvFocus(true);
    }

    private DBImageView fragmentVideoPlayerMaskView;

    @Override
    public boolean requestFocus() {
        // Returns true when this fragment took focus: the grid in the success layout, or just
        // disabling tab focus in the empty layout, where the back view handles keys; any other
        // layout returns false so focus stays where it was.
        if (loadService.getCurrentCallback() == SuccessCallback.class) {
            initRvFocus();
            return true;
        } else if (loadService.getCurrentCallback() == LayoutEmpty.class) {
            if (getContext() != null && getContext() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getContext();
                mainActivity.setTabFocusable(false);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the cover for the focused item, showing the image view first; any exception is printed
     * and the previous image stays.
     */
    private void loadCImageView(VideoMatchItem videoMatchItem) {
        try {
            ViewUtil.showView(fragmentVideoPlayerCoverIv);
            //局域网
            if (SambaClientUtil.isSmbFile(videoMatchItem.getFilePath()) && videoMatchItem.getType() == VideoType.OTHERS) {
                Bitmap bitmap = SambaClientUtil.getBitmap(videoMatchItem.getFilePath());
                if (bitmap != null) {
                    GlideApp.with(this)
                            .load(bitmap)
                            .centerInside()
                            .into(fragmentVideoPlayerCoverIv);
                } else {
                    GlideApp.with(this)
                            .clear(fragmentVideoPlayerCoverIv);
                }
                return;
            }

            //背面加载图片
            int type = videoMatchItem.getType();
            // Types 1, 3 and 4 use the matched entry's image, but only when a match exists; with a
            // null match they fall to the final clear.
            if ((type == 1
                    || type == 3
                    || type == 4)
                    && videoMatchItem.getMatch() != null) {
                GlideApp.with(this)
                        .load(videoMatchItem.getMatch().getImgh())
                        .centerInside()
                        .into(fragmentVideoPlayerCoverIv);
            } else if (type == VideoType.OTHERS) {
                if (SambaClientUtil.isSmbFile(videoMatchItem.getFilePath())) {
                    GlideApp.with(this)
                            .clear(fragmentVideoPlayerCoverIv);
                } else {
                    // Local OTHERS files load a frame through VideoIconModel at a tenth of the
                    // duration, so a duration of 600000 asks for 60000.
                    GlideApp.with(this)
                            .load(new VideoIconModel(videoMatchItem.getFilePath(), videoMatchItem.getDuration() / 10))
                            .centerInside()
                            .into(fragmentVideoPlayerCoverIv);
                }
            } else {
                // Every other case clears the view rather than keeping the previous item's cover.
                GlideApp.with(this)
                        .clear(fragmentVideoPlayerCoverIv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when the adapter has no rows; isPlayed chooses between clearing played records
     * and clearing library records.
     */
    private void clearRecords(boolean isPlayed) {
        List<VideoLibRowVm> videoLibRowVmList = adapter.getList();
        if (CollectionUtil.isEmpty(videoLibRowVmList)) {
            return;
        }
        if (isPlayed) {
            adapter.clearPlayRecordData();
        } else {
            adapter.clearVideoLibData();
        }
        // An empty row list afterwards switches to the empty layout; otherwise title and cover
        // move to the first row's first item.
        if (CollectionUtil.isEmpty(videoLibRowVmList)) {
            onRequestPageEmpty();
        } else {
            loadTitleAndImage();
        }
    }


    /**
     * Shows the first row's first item; no rows, a null first row or an empty first match list
     * leave title and cover unchanged.
     */
    private void loadTitleAndImage() {
        if (CollectionUtil.isEmpty(adapter.getList())) {
            return;
        }
        VideoLibRowVm firstRowViewModel = adapter.getList().get(0);
        if (firstRowViewModel == null) {
            return;
        }
        VideoLibItem firstRow = firstRowViewModel.getModel();
        List<VideoMatchItem> matchItems = firstRow.getMatchList();
        if (CollectionUtil.isEmpty(matchItems)) {
            return;
        }
        VideoMatchItem videoMatchItem = matchItems.get(0);
        fragmentVideoDetailTitle.setData(videoMatchItem);
        loadCImageView(videoMatchItem);
    }

    @Override
    public void onExpand(int translate) {
        // The offset is px2GonX(300) minus translate, so translate 0 moves the views left by the
        // full amount and translate equal to px2GonX(300) moves them back to 0; the loading layout
        // ignores the call.
        if (loadService.getCurrentCallback() == SuccessCallback.class) {
            fragmentVideoDetailTitle.setTranslationX(-(ResUtil.px2GonX(300) - translate));
            blurFl.setTranslationX(-(ResUtil.px2GonX(300) - translate));
        } else if (loadService.getCurrentCallback() == LayoutEmpty.class) {
            // For the empty layout the shift is applied through the load service to the empty
            // view's own linear layout.
            loadService.setCallBack(LayoutEmpty.class, (context, view) -> {
                GonLinearLayout linearLayout = view.findViewById(R.id.lib_empty_linear);
                linearLayout.setTranslationX(-(ResUtil.px2GonX(300) - translate));
            });
        }
    }

    /**
     * Configures item and window alignment on the grid; the window offset of 414 is scaled through
     * GonScreenAdapter so it matches the screen.
     */
    public void setItemOffset() {
        recyclerView.setItemAlignmentOffset(0);
        recyclerView.setItemAlignmentOffsetPercent(-1.0F);
        recyclerView.setItemAlignmentOffsetWithPadding(true);
        // Vertical spacing between rows is a fixed 5, unscaled.
        recyclerView.setVerticalSpacing(5);
        recyclerView.setWindowAlignmentOffset(GonScreenAdapter.getInstance().scaleY(414));
        recyclerView.setWindowAlignmentOffsetPercent(-1.0F);
        recyclerView.setWindowAlignment(0);
    }

    @Override
    public boolean onBack(VideoMatchItem videoMatchItem, int position) {
        // Back on any item leaves the grid for the left menu and reports the key as handled.
        changeFocusToLeftMenu();
        return true;
    }

    /**
     * 扫描导入结束，弹出导入完成窗口
     *
     * @param isImportAll       true 全部导入 false 部分导入
     * @param videoResultSucNum 导入的视频数量
     */
    @Override
    public synchronized void onScanFinish(boolean isImportAll, int videoResultSucNum) {
        // Synchronized, and guarded by the scanning flag, so only the first finish call after an
        // import does any work; later calls return at once.
        if (!ScanWatcher.isScanning()) {
            return;
        }

        ScanWatcher.setScanning(false);
        ScanWatcher.setImportEndTime(System.currentTimeMillis());
        // The library reloads with the second flag true once the import ends.
        videoLibPresenter.requestVideoLibData(false, true);

        // The dialog is shown only when none is showing and, inside MainActivity, only when the
        // current position is 0.
        boolean showImportFinishDialog = (importFinishDialog == null || !importFinishDialog.isShowing());
        if (getActivity() instanceof MainActivity) {
            int currentPosition = ((MainActivity) getActivity()).getCurrentPosition();
            showImportFinishDialog = showImportFinishDialog && (currentPosition == 0);
        }

        if (showImportFinishDialog) {
            importFinishDialog = new ImportFinishDialog(getContext(), "");
            importFinishDialog.setPositiveShow(false);
            importFinishDialog.setImportAll(isImportAll);
            importFinishDialog.setNum(videoResultSucNum);
            importFinishDialog.setOnConfirmListener(() -> {
                // Confirming re-sorts the rows, selects row 0 if the grid does not hold focus,
                // restores the focused item and closes the dialog.
                adapter.sortVideoAfterImportFinish();
                if (!recyclerView.hasFocus()) {
                    recyclerView.setSelectedPosition(0);
                }
                changeFocusItemAfterSort();
                closeImportFinishDialog();
            });
            importFinishDialog.show();
            // Import duration is end time minus start time, so a start of 1000 and an end of 4000
            // records "3000", together with the success count.
            AlpsHelper.recordImportVideoEvent(String.valueOf(ScanWatcher.getImportEndTime() - ScanWatcher.getImportStartTime()), String.valueOf(videoResultSucNum));
        }
    }

    @Override
    public void onRequestPageEmpty() {
        // The empty layout is shown first, then transport is applied to its view to wire up the
        // back view's keys.
        loadService.showCallback(LayoutEmpty.class);
        loadService.setCallBack(LayoutEmpty.class, transport);
    }

    @Override
    public void onRequestLeftFocus() {
        changeFocusToLeftMenu();
    }

    @Override
    public void onRequestPageLoading() {
        // Shown by the presenter while loading; requestFocus returns false in this state.
        loadService.showCallback(LayoutLoading.class);
    }

    @Override
    public void onReload(View view) {
        // Outside MainActivity nothing happens; during an import only a toast is shown, otherwise
        // the activity shows its dialog.
        if (getContext() != null && getContext() instanceof MainActivity) {
            if (ScanWatcher.isScanning()) {
                ToastUtil.show(getContext(), ResUtil.getString(R.string.importing_video));
                return;
            } else {
                ((MainActivity) getContext()).showDialogAndSetListener();
            }
        }
    }

    /**
     * Key handling for the empty layout's back view, applied through the load service each time
     * the empty page is requested.
     */
    Transport transport = (context, view) -> {
        View backView = view.findViewById(R.id.lib_empty_back);
        backView.setOnKeyListener((v, keyCode, event) -> {
            if (KeyCodeUtil.isActionDown(event)) {
                // Left or back returns focus to the tabs and is consumed; up and down are consumed
                // so focus cannot leave the back view.
                if (KeyCodeUtil.isLeft(keyCode) || KeyCodeUtil.isBack(keyCode)) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).resetTabFocus();
                    }
                    return true;
                } else if (KeyCodeUtil.isUp(keyCode) || KeyCodeUtil.isDown(keyCode)) {
                    return true;
                }
            }
            // Center down scales the view up once per press, and center up scales it back; false
            // is returned so the normal click still happens.
            if (KeyCodeUtil.isActionDown(event) && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                AnimationUtil.onFocusCommonAnimation(v, 1.1f, false);
                isKeyDown = true;
            } else if (KeyCodeUtil.isActionUp(event) && KeyCodeUtil.isCenter(keyCode)) {

                AnimationUtil.onFocusCommonAnimation(v, 1.1f, true);
                isKeyDown = false;
            }
            return false;
        });
    };

    @Override
    public void onAnimationStart(boolean isLeftMenuExpand) {
        // In the success layout, collapsing the menu gives focus to the first attached row's first
        // item; expanding it takes focus away from the grid.
        if (loadService.getCurrentCallback() == SuccessCallback.class) {
            if (!isLeftMenuExpand) {
                View view = recyclerView.getChildAt(0);
                // The child must be attached and have a holder before it is cast to a row holder
                // and asked for focus.
                if (view != null && view.getParent() != null && recyclerView.getChildViewHolder(view) != null) {
                    recyclerView.setFocusable(true);
                    recyclerView.requestFocus();
                    RecommendRowViewHolder viewHolder = (RecommendRowViewHolder) recyclerView.getChildViewHolder(view);
                    viewHolder.requestFocus(0);
                }
            } else {
                onRvFocus(false);
            }
        } else if (loadService.getCurrentCallback() == LayoutEmpty.class) {
            // The expand state is only stored while the empty layout shows; the import handlers
            // read it later.
            this.isLeftMenuExpand = isLeftMenuExpand;
            if (!isLeftMenuExpand) {
                // On collapse, the empty layout's back view becomes focusable and takes focus
                // through the load service.
                loadService.setCallBack(LayoutEmpty.class, (context, view) -> {
                    View emptyBack = view.findViewById(R.id.lib_empty_back);
                    emptyBack.setFocusable(true);
                    emptyBack.requestFocus();
                });
            }
        }
    }

    /**
     * Gaining focus activates the grid and its children before the selected row is marked; losing
     * focus marks the row first and deactivates the grid afterwards.
     */
    private void onRvFocus(boolean hasFocus) {
        adapter.setHasFocus(hasFocus);
        if (hasFocus) {
            recyclerView.requestFocus();
            recyclerView.setActivated(true);
            checkChildActive(true);
        }

        // The holder for the selected position can be null when that row is not laid out;
        // lastRowViewHolder then stays as it was.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(recyclerView.getSelectedPosition());
        if (viewHolder instanceof RecommendRowViewHolder) {
            lastRowViewHolder = (RecommendRowViewHolder) viewHolder;
            if (hasFocus) {
                lastRowViewHolder.onRowSelected(true, true);
            } else {
                lastRowViewHolder.onRowSelected(false, true);
            }
        }

        if (!hasFocus) {
            recyclerView.setActivated(false);
            checkChildActive(false);
        }
    }

    /**
     * Holders are taken from the attached child views 0 to childCount - 1. Children of other
     * types are skipped.
     */
    private void checkChildActive(boolean active) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (viewHolder instanceof RecommendRowViewHolder) {
                RecommendRowViewHolder rowViewHolder = (RecommendRowViewHolder) viewHolder;
                // Every attached row updates its tab children to the same active state.
                rowViewHolder.checkTabTvChildActive(active);
            }
        }
    }

    @Override
    public void onRecommendItemClick(VideoMatchItem videoMatchItem, int position, int subPosition) {
        // Rapid repeated clicks are dropped.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // The four "more" inner types open the secondary screen for the item's type, but only when
        // position is 0.
        if ((LocalVideoType.MORE_MOVIES == videoMatchItem.getInnerType()
                || LocalVideoType.MORE_TV == videoMatchItem.getInnerType()
                || LocalVideoType.MORE_ANIME == videoMatchItem.getInnerType()
                || LocalVideoType.MORE_OTHERS == videoMatchItem.getInnerType())
                && position == 0) {
            VideoSecondaryActivity.startSecondaryActivity(Objects.requireNonNull(getActivity()), videoMatchItem.getType());
            AlpsHelper.recordMoreTvOrVideosEvent(videoMatchItem.getInnerType());
        } else {
            // Type 3 items with two or more sub items open the episode list; other type 3 items
            // continue to playback.
            if (videoMatchItem.getType() == 3) {
                List<VideoSubMatchItem> videoSubMatchItemList = videoMatchItem.getSubTVList();
                // Two or more sub items open the episode list; one sub item falls through to
                // playback.
                if (videoSubMatchItemList != null && videoSubMatchItemList.size() >= 2) {
                    //跳转到剧集列表
                    MediaScraperTVActivity.launch(getContext(), videoMatchItem);
                    return;
                }
            }
            String filePath = videoMatchItem.getFilePath();

            // An empty path gives no action and no analytics event.
            if (TextUtils.isEmpty(filePath)) {
                return;
            }

            // The matched entry's id is passed to the player, or -1 when there is no match.
            int listId = videoMatchItem.getMatch() != null ? videoMatchItem.getMatch().getId() : -1;
            if (SambaClientUtil.isSmbFile(filePath)) {
                boolean isSmbPlayer = videoMatchItem.getType() == VideoType.OTHERS;
                // Shared-folder files play through SambaClientUtil with request code 101; a failed
                // start offers to delete the item instead.
                boolean play = SambaClientUtil.play(getActivity(), filePath, videoMatchItem.getType(), 101, listId);
                if (!play) {
                    showDeleteVideoDialog(getContext(), videoMatchItem);
                } else {
                    // Remembered only after a successful start, so onUserVisible refreshes the
                    // cover and the OTHERS row when the user returns.
                    mIsPlayNetVideo = isSmbPlayer;
                }
                // The play events are recorded whether or not the shared-folder start succeeded.
                DataAnalyzeHelper.onMobClickEvent(Objects.requireNonNull(getActivity()), "video_play");
                AlpsHelper.uploadVideoItemAlps(2, videoMatchItem, position);
                return;
            }
            //视频还存在
            if (new File(filePath).exists()) {
                releaseVideoStatue();
                PlayerActivity.launcher(Objects.requireNonNull(getActivity()),
                        filePath,
                        101,
                        videoMatchItem.getType(),
                        listId, true);
                // Marks that playback started here, so resumeVideo refreshes the selection on
                // return.
                isPlayingAgain = true;
                DataAnalyzeHelper.onMobClickEvent(Objects.requireNonNull(getActivity()), "video_play");
                AlpsHelper.uploadVideoItemAlps(2, videoMatchItem, position);
            } else {
                //视频不存在
                showDeleteVideoDialog(getContext(), videoMatchItem);
            }
        }
    }

    @Override
    public void onRecommendItemFocus(VideoMatchItem videoMatchItem, int position, int rowPosition) {
        // The selection is stored before anything else, so later re-sorts, deletes and returns
        // from the player start from it.
        selectPosition = position;
        selectMatchItem = videoMatchItem;
        fragmentVideoDetailTitle.setData(videoMatchItem);
        loadCImageView(videoMatchItem);
        //列表可获取焦点时才请求播放视图并上报
        if (recyclerView.isFocusable()) {
            videoLibPresenter.requestPlayVideoView(videoMatchItem);
            AlpsHelper.uploadVideoItemAlps(1, videoMatchItem, position);
        }
    }

    private boolean mIsPlayNetVideo;

    @Override
    public void onUserVisible() {
        // resumeVideo runs before isPlayingAgain is cleared, since it only acts while that flag is
        // true.
        resumeVideo();
        super.onUserVisible();
        isPlayingAgain = false;
        // After shared-folder playback the cover is reloaded and the adapter refreshes its OTHERS
        // data, then the flag resets for the next playback.
        if (mIsPlayNetVideo) {
            if (selectMatchItem != null) {
                loadCImageView(selectMatchItem);
            }
            adapter.refreshOther();
        }
        mIsPlayNetVideo = false;
    }

    public void resumeVideo() {
        if (selectMatchItem != null && isPlayingAgain) {
            // PlayerSetting keeps a per-path copy of the item; when one exists it replaces the
            // selection so the title shows that copy.
            VideoMatchItem playerItem = PlayerSetting.getVideoMatchItem(selectMatchItem.getFilePath());
            if (playerItem != null) {
                selectMatchItem = playerItem;
                fragmentVideoDetailTitle.setData(selectMatchItem);
            }
            // The cover reload and play view request run even when no stored copy is found.
            loadCImageView(selectMatchItem);
            videoLibPresenter.requestPlayVideoView(selectMatchItem);
        }
    }

    @Override
    public void onEdgeLeft() {
        changeFocusToLeftMenu();
    }

    @Override
    public void onRecommendItemMenuClick(View view, VideoMatchItem videoMatchItem, int position, int subPosition) {
        // The options menu is blocked during an import.
        if (ScanWatcher.isScanning()) {
            return;
        }
        // An options dialog already showing is dismissed before a new one is built.
        if (autoLocationListOptionDialog != null && autoLocationListOptionDialog.isShowing()) {
            autoLocationListOptionDialog.dismiss();
        }
        List<AutoLocationListOptionDialog.OptionItem> items = new ArrayList<>();
        AutoLocationListOptionDialog.OptionItem matchingItem =
                new AutoLocationListOptionDialog.OptionItem(R.drawable.icon_btn_matching_foc, R.drawable.icon_btn_matching_nor,
                        ResUtil.getString(R.string.dialog_match_online));
        AutoLocationListOptionDialog.OptionItem deleteItem = new AutoLocationListOptionDialog.OptionItem(R.drawable.icon_btn_delete_foc, R.drawable.icon_btn_delete_nor,
                ResUtil.getString(R.string.dialog_delete));
        // Delete is added before match, so index 0 is delete and index 1 is match in the listener
        // below.
        items.add(deleteItem);
        items.add(matchingItem);
        autoLocationListOptionDialog = new AutoLocationListOptionDialog(getContext(), items, 300, null);
        autoLocationListOptionDialog.setOnChangeItemViewLayoutListener(new OptionViewHolderOwner.OnChangeItemViewLayoutListener() {
            @Override
            public FrameLayout.LayoutParams getIconLayout() {
                // The icon is 45 by 45 scaled units with a left margin of 30, so it ends at 75.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(GonScreenAdapter.getInstance().scaleX(45), GonScreenAdapter.getInstance().scaleY(45));
                layoutParams.setMargins(GonScreenAdapter.getInstance().scaleX(30), 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                return layoutParams;
            }

            @Override
            public FrameLayout.LayoutParams getNameTvLayout() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The name starts at a left margin of 86, past the icon's right edge at 75.
                layoutParams.setMargins(GonScreenAdapter.getInstance().scaleX(86), 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                return layoutParams;
            }
        });
        autoLocationListOptionDialog.setListOptionDialogListener(which -> {
            switch (which) {
                case 0:
                    // Delete from the menu passes isRenameType true, so the item's type is sent
                    // for deletion, and the library then reloads with isRefresh true.
                    onSureDelete(videoMatchItem, true);
                    loadData(true);
                    break;
                case 1:
                    showMatchVideoDialog(getContext(), videoMatchItem);
                    break;
                default:
                    break;
            }
            // Every choice dismisses the dialog, including an unknown index.
            autoLocationListOptionDialog.dismiss();
        });
        autoLocationListOptionDialog.show(view);
    }

    @Override
    public void onSureMatch(VideoMatchItem videoMatchItem, int originType, int targetType) {
        // The rematch event is recorded before any stored data changes.
        AlpsHelper.recordVideoRematchClickEvent("player_import", videoMatchItem.getFilename(), videoMatchItem.getChangeName(), videoMatchItem.getType());
        // When the type changes, the item is deleted under its original type first; setType after
        // that would otherwise lose the group to delete from.
        if (originType != targetType) {
            //原来的item从数据库中删除，在新分组中添加此item
            VideoMatchHelper.getInstance().deleteMatchItem(videoMatchItem, originType);

            videoMatchItem.setType(targetType);
        }

        //将当前匹配结果更新到数据库
        VideoMatchHelper.getInstance().insertOrUpdate(videoMatchItem);
        //更新最近新增的状态
        VideoMatchHelper.getInstance().insertOrUpdateRecently(videoMatchItem);
        //更新播放器中的此行数据
        PlayerSetting.updateVideoMatchItem(videoMatchItem.getFilePath(), videoMatchItem);
        // The rows are rebuilt from the presenter's local data, which also restores the selection
        // through loadMatchDataWithAll.
        loadMatchDataWithAll(videoLibPresenter.getLocalVideoData());
    }

    @Override
    public BaseFragment requestBaseFragment() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are dropped and the presenter's connection is closed when the fragment is
        // destroyed.
        unRegisterRxBus();
        if (videoLibPresenter != null) {
            videoLibPresenter.closeConnection();
        }
        releaseVideoStatue();
    }

    /**
     * Each field is null-checked because setListener calls this before any subscription exists.
     */
    private void unRegisterRxBus() {
        if (importVideoSubscription != null) {
            RxBus2.get().unregister(DiskImportVideoEvent.class, importVideoSubscription);
        }
        if (updateRecordEventRxBusSubscription != null) {
            RxBus2.get().unregister(UpdateRecordEvent.class, updateRecordEventRxBusSubscription);
        }
        if (clearRecordsEventRxBusSubscription != null) {
            RxBus2.get().unregister(ClearRecordsEvent.class, clearRecordsEventRxBusSubscription);
        }
        if (receiverSubscription != null) {
            RxBus2.get().unregister(ReceiverManagerEvent.class, receiverSubscription);
        }
        if (cancelImportSubscription != null) {
            RxBus2.get().unregister(CancelImportEvent.class, cancelImportSubscription);
        }
        if (shareImportSubscription != null) {
            RxBus2.get().unregister(SambaFileListModel.class, shareImportSubscription);
        }
        if (updateVideoLibEventSubscription != null) {
            RxBus2.get().unregister(UpdateVideoLibEvent.class, updateVideoLibEventSubscription);
        }
    }

    private void releaseVideoStatue() {
    }

    @Override
    public void onRequestPlayVideoView(VideoMatchItem videoMatchItem) {
        // An empty path returns at once, before any File is built.
        if (TextUtil.isEmpty(videoMatchItem.getFilePath())) {
            return;
        }
        long duration = videoMatchItem.getDuration();
        File file = new File(videoMatchItem.getFilePath());
        // breakPoint only changes for an item with a positive duration whose file exists;
        // otherwise the previous value stays.
        if (duration > 0 && file.exists()) {
            breakPoint = videoMatchItem.getBreakPoint();
        }
    }


    private void showDeleteVideoDialog(Context context, VideoMatchItem videoMatchItem) {
        // A new dialog is built for each request unless one is still showing; confirming it calls
        // onSureDelete on this fragment.
        if (deleteVideoDialog == null || !deleteVideoDialog.isShowing()) {
            deleteVideoDialog = new DeleteVideoDialog(context);
            deleteVideoDialog.setDeleteVideoListener(this);
            deleteVideoDialog.setPositiveShow(false);
            deleteVideoDialog.setVideoMatchItem(videoMatchItem);
            deleteVideoDialog.show();
        }
    }

    private void showMatchVideoDialog(Context context, VideoMatchItem videoMatchItem) {
        // Same guard as the delete dialog; confirming calls onSureMatch with the original and
        // chosen types.
        if (matchVideoDialog == null || !matchVideoDialog.isShowing()) {
            matchVideoDialog = new MatchVideoDialog(context, videoMatchItem);
            matchVideoDialog.setMatchVideoListener(this);
            matchVideoDialog.setPositiveShow(false);
            matchVideoDialog.show();
        }
    }

    @Override
    public void onSureDelete(VideoMatchItem videoMatchItem, boolean isRenameType) {
        // Works on the grid's currently selected row, which is assumed to hold the item; the index
        // comes from that row's match list.
        int videoAdapterSelectPosition = recyclerView.getSelectedPosition();
        List<VideoLibRowVm> totalAdapterItems = adapter.getList();
        VideoLibRowVm videoLibRowVm = totalAdapterItems.get(videoAdapterSelectPosition);
        List<VideoMatchItem> matchedAdapterItems = videoLibRowVm.getModel().getMatchList();
        if (CollectionUtil.isEmpty(matchedAdapterItems)) {
            return;
        }
        int videoRowViewType = videoLibRowVm.getModel().getType();
        // indexOf gives -1 when the item is not in that row; nothing is then removed or deleted,
        // and focus moves to the row's first item.
        int videoPosition = matchedAdapterItems.indexOf(videoMatchItem);
        int listSize = matchedAdapterItems.size();
        try {
            RecommendSeizeAdapter currentAdapter = adapter.getAdapter(videoRowViewType);
            if (currentAdapter != null && videoPosition >= 0) {
                // The item is removed from the row's list before the removal is announced; every
                // remaining item is then rebound so their positions refresh.
                matchedAdapterItems.remove(videoMatchItem);
                currentAdapter.notifyItemRangeRemoved(videoPosition, 1);
                currentAdapter.notifyItemRangeChanged(0, matchedAdapterItems.size());
                // The presenter deletes under the item's type for a menu delete and under its
                // inner type otherwise.
                videoLibPresenter.deleteVideoItem(videoMatchItem, isRenameType ? videoMatchItem.getType() : videoMatchItem.getInnerType(), isRenameType);
            }
            // A row left with no items is removed from the grid; if no rows remain, the empty
            // layout shows and focus goes back to the tabs.
            if (CollectionUtil.isEmpty(matchedAdapterItems)) {
                totalAdapterItems.remove(videoAdapterSelectPosition);
                adapter.notifyItemRangeRemoved(videoAdapterSelectPosition, 1);
                adapter.notifyItemRangeChanged(0, totalAdapterItems.size());
                if (CollectionUtil.isEmpty(adapter.getList())) {
                    onRequestPageEmpty();
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).resetTabFocus();
                    }
                }
            } else {
                VideoMatchItem selectedVideoMatchItem;
                if (videoPosition < 0) {
                    selectedVideoMatchItem = matchedAdapterItems.get(0);
                } else {
                    //如果删除最后一个item，那么要选取删除前的前一个对象
                    selectedVideoMatchItem = (videoPosition == listSize - 1 && listSize > 1) ? matchedAdapterItems.get(listSize - 2) : matchedAdapterItems.get(videoPosition);
                }
                onRecommendItemFocus(selectedVideoMatchItem, videoPosition, videoAdapterSelectPosition);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            // On an index error, focus falls back to the row's first item when any remain.
            if (matchedAdapterItems.size() > 0) {
                onRecommendItemFocus(matchedAdapterItems.get(0), 0, videoAdapterSelectPosition);
            }
        }
    }

    /**
     * 排序,标题调整
     */
    private void changeFocusItemAfterSort() {
        // The adapter looks up the remembered item in its reordered data; null means it was not
        // found and nothing changes.
        VideoMatchItem newMatch = adapter.getMatchItemAfterSort(selectMatchItem, selectPosition);
        if (newMatch == null) return;

        final int videoAdapterSelectPosition = recyclerView.getSelectedPosition();
        // The old selectPosition is reused with the grid's current row for the refocus.
        onRecommendItemFocus(newMatch, selectPosition, videoAdapterSelectPosition);
    }

    private void closeImportFinishDialog() {
        if (importFinishDialog != null && importFinishDialog.isShowing()) {
            importFinishDialog.dismiss();
            // The field is cleared so the next onScanFinish builds a new dialog.
            importFinishDialog = null;
        }
    }

    private void changeFocusToLeftMenu() {
        // Only acts inside MainActivity.
        if (getContext() == null || !(getContext() instanceof MainActivity)) {
            return;
        }
        if (selectMatchItem != null) {
            // The focused item's cover is reloaded before focus leaves the grid.
            loadCImageView(selectMatchItem);
        }
        releaseVideoStatue();
        // Making the grid unfocusable also stops onRecommendItemFocus from requesting play views
        // or sending focus events until the grid is made focusable again.
        recyclerView.setFocusable(false);
        ((MainActivity) getContext()).resetTabFocus();
    }

}
