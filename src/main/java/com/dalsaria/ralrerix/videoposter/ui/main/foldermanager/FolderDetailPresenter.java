/*
 * Presenter for a folder-detail screen that talks to a weakly held viewer. requestFolderInfo lists
 * one folder through FileManager on the db scheduler, keeps only folders, video and music, and
 * delivers the list on the main thread. requestDiskChange compares the current root path with a
 * new set of disk paths, posts add and remove disk events, and tells the viewer when the root is
 * internal storage or no longer mounted. The sort options are built and saved under one prefs key.
 * requestChangeSortMode walks sortItemList, which is built by requestFileSortData, so that call
 * must run first.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.foldermanager;

import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.rxbus.OperateDiskEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.VideoDiskInfoManager;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.ralrerix.ralrerix_base_support.bridge.compat.subscriber.RxCompatException;
import com.ralrerix.ralrerix_base_support.scheduler.ProviderSchedulers;
import com.dalsaria.ralrerix.videoposter.ui.main.sort.IFileSortType;
import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.bean.FileManagerFileInfo;
import com.zenderex.godzilla.interfaces.ITimeOutCallBack;
import com.zenderex.godzilla.load.BaseRequest;
import com.zenderex.godzilla.load.RequestFactory;
import com.zenderex.godzilla.manager.Request;
import com.zenderex.godzilla.target.Target;
import com.zenderex.godzilla.utlis.FileManagerSdcardUtils;
import com.zenderex.godzilla.utlis.FileUtils;
import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

public class FolderDetailPresenter extends RxBasePresenter implements FolderDetailContract.IFolderDetailPresenter {

    private PrefsHelper prefsHelper;
    /**
     * Handle for the latest file-list request; cancelRequest reads it to stop that request's
     * handler thread.
     */
    private Target target;
    /**
     * mRemovePath, mAddPath and savePath are scratch collections shared by every requestDiskChange
     * call, which is why that method is synchronized.
     */
    private final List<String> mRemovePath = new ArrayList<>();
    private final List<String> mAddPath = new ArrayList<>();
    private final HashSet<String> savePath = new HashSet<>();
    /**
     * Filled by requestFileSortData, then its selection flags are rewritten in place by
     * requestSaveSortDataSync.
     */
    private List<SettingItem> sortItemList;
    /**
     * Held weakly so that the presenter does not keep the screen reachable after it goes away.
     */
    private WeakReference<FolderDetailContract.IFolderDetailViewer> viewer;

    public FolderDetailPresenter(Viewer viewer) {
        this.viewer = new WeakReference<>((FolderDetailContract.IFolderDetailViewer) viewer);
        prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    @Override
    public void requestFolderInfo(final String filePath) {
        Observable.create(new ObservableOnSubscribe<List<FolderBeanVm>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<FolderBeanVm>> emitter) throws Exception {
                // Stops the previous request's handler before target is overwritten, so an older
                // listing cannot keep running alongside the new one.
                cancelRequest();
                target = FileManager.with(viewer.get().context())
                        .transform(RequestFactory.GET_FILE_LIST)
                        .checkedFilelist(filePath)
                        .addErrorCallBack(e -> {
                            viewer.get().cancelLoadingDialog();
                            viewer.get().onRequestIsError();
                        })
                        .addTimeoutCallBack(new ITimeOutCallBack() {
                            @Override
                            public void timeout() {
                                // A timeout becomes a TimeoutException so that it reaches
                                // onErrorCompat on the main thread. The check skips emitting once
                                // the subscriber has been disposed.
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new TimeoutException());
                                }
                            }
                        })
                        .into(new Target.RequestFileListDiskTargetImpl() {
                            @Override
                            public void call(List<FileManagerFileInfo> list) {

                                List<FolderBeanVm> folderList = new ArrayList<>();

                                final VideoDiskInfoManager dataManager = VideoDiskInfoManager.getInstance();
                                for (FileManagerFileInfo item : list) {
                                    // Each entry is classified by path. Anything other than
                                    // "FOLDER", "video" or "music" is skipped, so a folder that
                                    // holds only text files yields an empty list.
                                    String classify = dataManager.getFileTypeByPath(item.getPath()).accept();
                                    if (!("FOLDER".equals(classify)
                                            || "video".equals(classify)
                                            || "music".equals(classify))) {
                                        continue;
                                    }
                                    FolderBeanVm fileItem = new FolderBeanVm(item);
                                    fileItem.setClassify(classify);
                                    // Stores the child count that FileManager reports for the
                                    // entry.
                                    fileItem.setNextChild(item.getChildFileNum());
                                    folderList.add(fileItem);
                                }
                                // Emits a single list and completes, so each request produces at
                                // most one onNext.
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(folderList);
                                    emitter.onComplete();
                                }
                            }
                        });
            }
        })
                .subscribeOn(ProviderSchedulers.db())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCompatObserver<List<FolderBeanVm>>() {
                    @Override
                    public void onSubscribeCompat(Disposable disposable) {
                        // Ties the subscription to the presenter so it is disposed with it.
                        attachDisposable(disposable);
                    }

                    @Override
                    public void onNextCompat(List<FolderBeanVm> value) {
                        // An empty result, from an empty folder or because every entry was
                        // filtered out, is shown as the "folder empty" state rather than as a
                        // list.
                        if (value == null || value.size() == 0) {
                            viewer.get().onRequestFolderNull();
                        } else {
                            viewer.get().onRequestFolderInfo(value);
                        }
                    }

                    @Override
                    public void onErrorCompat(RxCompatException e) {
                        super.onErrorCompat(e);
                        e.getMessage();
                        // Covers the timeout path, mirroring what the FileManager error callback
                        // does.
                        viewer.get().cancelLoadingDialog();
                        viewer.get().onRequestIsError();
                    }
                });
    }

    /**
     * Treats rootPath as the only previously known path. For example, with rootPath "/A" and
     * setPath {"/B"}, "/A" is queued for removal and "/B" for adding.
     */
    @Override
    public synchronized void requestDiskChange(Collection<String> setPath, String rootPath) {
        //每次循环都需要清空，否则只加不减，size会一直变大
        mRemovePath.clear();
        mAddPath.clear();
        savePath.clear();
        // An empty rootPath leaves savePath empty, so nothing is removed and every entry of
        // setPath is posted as added.
        if (!TextUtil.isEmpty(rootPath)) {
            savePath.add(rootPath);
        }

        String localSDCardPath = FileManagerSdcardUtils.getLocalSDCardPath();
        for (String item : savePath) {
            // The local SD card path is never queued for removal.
            if (!(TextUtils.equals(localSDCardPath, item))) {
                //判断旧的文件夹是否在新数据集合里
                if (!setPath.contains(item)) {
                    mRemovePath.add(item);
                } else {
                    // A path that is still listed but no longer exists on disk is also removed.
                    if (!FileUtils.isFileExists(item)) {
                        mRemovePath.add(item);
                    }
                }
            }
        }

        // Any new path that is not the old root counts as an addition.
        for (String item : setPath) {
            if (!savePath.contains(item)) {
                mAddPath.add(item);
            }
        }


        //更新文件夹信息
        if (mAddPath.size() > 0) {
            for (String item : mAddPath) {
                // All add events are posted before any remove events.
                OperateDiskEvent.postAdd(item);
            }
        }

        if (mRemovePath.size() > 0) {
            for (String item : mRemovePath) {
                OperateDiskEvent.postRemove(item);
            }
        }

        // The list sent to the viewer comes from FileManager's own disk manager, not from setPath.
        Set<String> diskPathsList = FileManager.init().getDiskInfoManager().getAllDiskPaths();

        // A null disk set is passed on as an empty list.
        ArrayList<String> newDiskPaths = new ArrayList<>(
                diskPathsList == null ? new ArrayList<String>() : diskPathsList
        );

        if (!TextUtil.isEmpty(localSDCardPath) && localSDCardPath.equals(rootPath)) {
            // true tells the viewer that the current root is the local SD card path.
            viewer.get().onRequestDiskChange(true, newDiskPaths);
        }

        // false tells the viewer that the root's disk is no longer mounted; a null disk set skips
        // this branch. When both conditions hold, the viewer is called twice.
        if (diskPathsList != null && !diskPathsList.contains(rootPath)) {
            viewer.get().onRequestDiskChange(false, newDiskPaths);
        }
    }

    @Override
    public void requestFileSortData() {
        Observable.defer(new Callable<ObservableSource<List<SettingItem>>>() {
            @Override
            public ObservableSource<List<SettingItem>> call() throws Exception {
                // A stored value of 0 is treated as unset, and name sort is written back as the
                // default.
                int sortType = prefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT");
                if(sortType == 0){
                    prefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", IFileSortType.SORT_BY_LOCAL_FILE_NAME).commit();
                    sortType = IFileSortType.SORT_BY_LOCAL_FILE_NAME;
                }
                // Kept in the field so that a later requestChangeSortMode can update the same
                // items.
                sortItemList = getSortModeItemLists(sortType);
                return Observable.just(sortItemList);
            }
        })
                .compose(RxCompat.<List<SettingItem>>subscribeOnDb())
                .compose(RxCompat.<List<SettingItem>>observableOnMain())
                .subscribe(new RxCompatObserver<List<SettingItem>>() {
                    @Override
                    public void onSubscribeCompat(Disposable disposable) {
                        attachDisposable(disposable);
                    }

                    @Override
                    public void onNextCompat(List<SettingItem> value) {
                        viewer.get().onRequestFileSortData(value);
                    }
                });
    }

    @Override
    public void requestChangeSortMode(final int sortType) {
        Observable
                .defer(new Callable<ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> call() throws Exception {
                        // Updates the selection flags and commits the new type off the main thread
                        // before the viewer is told.
                        requestSaveSortDataSync(sortType);
                        return Observable.just(true);
                    }
                })
                .compose(RxCompat.<Boolean>subscribeOnDb())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        return true;
                    }
                })
                .compose(RxCompat.<Boolean>observableOnMain())
                .subscribe(new RxCompatObserver<Boolean>() {
                    @Override
                    public void onSubscribeCompat(Disposable disposable) {
                        attachDisposable(disposable);
                    }

                    @Override
                    public void onNextCompat(Boolean value) {
                        // The viewer gets no data here, so it is expected to re-read the mode, for
                        // example through getSecondarySortMode.
                        viewer.get().onRequestChangeSortMode();
                    }
                });
    }

    /**
     * 请在线程调用该方法
     */
    public int getSecondarySortMode() {
        // Applies the same 0-means-name-sort default as requestFileSortData, but does not write it
        // back.
        int sortType = prefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT");
        if(sortType == 0){
            sortType = IFileSortType.SORT_BY_LOCAL_FILE_NAME;
        }
        return sortType;
    }

    private List<SettingItem> getSortModeItemLists(int sortType) {
        // Builds four options in a fixed order: date, date reversed, name and name reversed, all
        // with pid 3 and type 1. Only the option whose id equals sortType is selected, and an
        // unknown sortType leaves none selected.
        List<SettingItem> allSortSettingItems = new ArrayList<>();

        SettingItem timePositiveSort = new SettingItem();
        timePositiveSort.setId(IFileSortType.SORT_BY_LOCAL_FILE_DATE);
        timePositiveSort.setTitle(ResUtil.getString(R.string.time_sort_positive));
        timePositiveSort.setPid(3);
        timePositiveSort.setType(1);
        if (sortType == timePositiveSort.getId()) {
            timePositiveSort.setSelected(true);
        }
        allSortSettingItems.add(timePositiveSort);

        SettingItem timeNegativeSort = new SettingItem();
        timeNegativeSort.setId(IFileSortType.SORT_BY_LOCAL_FILE_DATE_REVERSE);
        timeNegativeSort.setTitle(ResUtil.getString(R.string.time_sort_negative));
        timeNegativeSort.setPid(3);
        timeNegativeSort.setType(1);
        if (sortType == timeNegativeSort.getId()) {
            timeNegativeSort.setSelected(true);
        }
        allSortSettingItems.add(timeNegativeSort);

        SettingItem namePositiveSort = new SettingItem();
        namePositiveSort.setId(IFileSortType.SORT_BY_LOCAL_FILE_NAME);
        namePositiveSort.setTitle(ResUtil.getString(R.string.name_sort_positive));
        namePositiveSort.setPid(3);
        namePositiveSort.setType(1);
        if (sortType == namePositiveSort.getId()) {
            namePositiveSort.setSelected(true);
        }
        allSortSettingItems.add(namePositiveSort);

        SettingItem nameNegativeSort = new SettingItem();
        nameNegativeSort.setId(IFileSortType.SORT_BY_LOCAL_FILE_NAME_REVERSE);
        nameNegativeSort.setTitle(ResUtil.getString(R.string.name_sort_negative));
        nameNegativeSort.setPid(3);
        nameNegativeSort.setType(1);
        if (sortType == nameNegativeSort.getId()) {
            nameNegativeSort.setSelected(true);
        }
        allSortSettingItems.add(nameNegativeSort);

        return allSortSettingItems;
    }

    /**
     * 请在线程调用该方法
     */
    private List<SettingItem> requestSaveSortDataSync(int sortType) {
        // Items of type 2 keep their flag; every item built by getSortModeItemLists is type 1, so
        // all of them are updated.
        for (SettingItem item : sortItemList) {

            if (item.getType() != 2) {
                if (item.getId() == sortType) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }
        // commit writes synchronously, which is why this runs on the db thread.
        prefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", sortType).commit();
        return sortItemList;
    }

    public void cancelRequest() {
        // target is null until the first requestFolderInfo, so there is nothing to cancel before
        // that.
        if (target != null) {
            final Request request = target.getRequest();
            if (request instanceof BaseRequest) {
                BaseRequest baseRequest = (BaseRequest) request;
                if (baseRequest.HANDLER != null) {
                    // quitSafely lets messages that are already due finish, then stops the
                    // request's looper.
                    baseRequest.HANDLER.quitSafely();
                }
            }
        }
    }
}
