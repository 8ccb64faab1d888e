/*
 * Drives a folder-browsing and disk-selection screen. requestFolderInfo lists a folder through
 * FileManager on the db scheduler and passes only the folder and video entries to the viewer on
 * the main thread. requestDiskChange compares the viewer's disk paths with one newly chosen path
 * and posts OperateDiskEvent add and remove events. The sort methods read and write the local file
 * sort mode in prefs under "PREFS_LOCAL_FILE_SORT_TYPE_INT". requestFileSortData must run before
 * requestChangeSortMode, because only it fills sortItemList. Every subscription is registered
 * through attachDisposable.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.folder;

import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.rxbus.OperateDiskEvent;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.main.sort.IFileSortType;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.VideoDiskInfoManager;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.ralrerix.ralrerix_base_support.bridge.compat.subscriber.RxCompatException;
import com.ralrerix.ralrerix_base_support.scheduler.ProviderSchedulers;
import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.bean.FileManagerFileInfo;
import com.zenderex.godzilla.interfaces.ITimeOutCallBack;
import com.zenderex.godzilla.target.Target;
import com.zenderex.godzilla.utlis.FileManagerSdcardUtils;
import com.zenderex.godzilla.utlis.FileUtils;
import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;
import com.zenderex.godzilla.load.RequestFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

public class ManagerFolderPresenter extends RxBasePresenter implements ManagerFolderContract.IManagerFolderPresenter {
    /**
     * Held through a WeakReference so the presenter does not keep the viewer reachable; every
     * callback below calls get() and uses the result directly.
     */
    private WeakReference<ManagerFolderContract.IManagerFolderViewer> viewer;
    /*
    * 需要将所有添加或移除的添加到这里
    * */
    private final List<String> mRemovePath = new ArrayList<>();
    /**
     * Paths found to be new in the last requestDiskChange call; cleared and rebuilt on each call.
     */
    private final List<String> mAddPath = new ArrayList<>();
    /**
     * Rebuilt on each requestDiskChange call, so it holds at most one entry, the newAddPath of
     * that call.
     */
    private final HashSet<String> savePath = new HashSet<>();
    private PrefsHelper prefsHelper;
    /**
     * Set by requestFileSortData and then changed in place by requestSaveSortDataSync; stays null
     * until the first sort data request.
     */
    private List<SettingItem> sortItemList;

    /**
     * The viewer must implement IManagerFolderViewer, because the cast here fails otherwise.
     */
    public ManagerFolderPresenter(Viewer viewer) {
        this.viewer = new WeakReference<>((ManagerFolderContract.IManagerFolderViewer) viewer);
        prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }


    @Override
    public void requestFolderInfo(final String path) {
        Observable
                .create(new ObservableOnSubscribe<List<FolderBeanVm>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<List<FolderBeanVm>> emitter) throws Exception {
                        FileManager.with(viewer.get().context())
                                .transform(RequestFactory.GET_FILE_LIST)
                                .checkedFilelist(path)
                                .addErrorCallBack(e -> {
                                    viewer.get().cancelLoadingDialog();
                                    viewer.get().onRequestIsError();
                                })
                                .addTimeoutCallBack(new ITimeOutCallBack() {
                                    @Override
                                    public void timeout() {
                                        // The isDisposed check keeps the code from emitting into a
                                        // stream that has already been disposed, for example after
                                        // the screen is torn down.
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(new TimeoutException());
                                        }
                                    }
                                })
                                .into(new Target.RequestFileListDiskTargetImpl() {
                                    @Override
                                    public void call(List<FileManagerFileInfo> filelist) {
                                        List<FolderBeanVm> data = new ArrayList<>();
                                        //根据类型过滤
                                        VideoDiskInfoManager videoFileManager = VideoDiskInfoManager.getInstance();
                                        for (FileManagerFileInfo fileManagerFileInfo : filelist) {
                                            // Only entries whose type resolves to "FOLDER" or
                                            // "video" are kept; everything else in the folder is
                                            // dropped.
                                            String typeStr = videoFileManager.getFileTypeByPath(fileManagerFileInfo.getPath()).accept();
                                            if ("FOLDER".equals(typeStr)
                                                    || "video".equals(typeStr)) {
                                                FolderBeanVm folderBeanVm = new FolderBeanVm(fileManagerFileInfo);
                                                // Folders are also tagged "video" here, so every
                                                // item in the result has the same classify value.
                                                folderBeanVm.setClassify("video");
                                                folderBeanVm.setNextChild(fileManagerFileInfo.getChildFileNum());
                                                data.add(folderBeanVm);
                                            }
                                        }
                                        if (!emitter.isDisposed()) {
                                            emitter.onNext(data);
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
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(List<FolderBeanVm> folderBeanVmList) {
                        // An empty result takes a separate path: a folder holding only non-video
                        // files ends up here rather than in onRequestFolderInfo.
                        if (folderBeanVmList == null || folderBeanVmList.size() == 0) {
                            viewer.get().onRequestFolderNull();
                            return;
                        }
                        viewer.get().onRequestFolderInfo(folderBeanVmList);
                    }

                    @Override
                    public void onErrorCompat(RxCompatException e) {
                        super.onErrorCompat(e);
                        String message = e.getMessage();
                        viewer.get().cancelLoadingDialog();
                        viewer.get().onRequestIsError();
                    }
                });

    }

    @Override
    public void requestDiskChange(Collection<String> all, String newAddPath) {
        //先清除掉所有的
        mRemovePath.clear();
        mAddPath.clear();
        savePath.clear();
        if (!TextUtil.isEmpty(newAddPath)) {
            savePath.add(newAddPath);
        }
        // The local SD card path is never queued for removal, even when it is missing from all.
        String localSDCardPath = FileManagerSdcardUtils.getLocalSDCardPath();
        for (String s : savePath) {
            if (!TextUtils.equals(localSDCardPath, s)) {
                if (!all.contains(s)) {
                    mRemovePath.add(s);
                } else {
                    // A path that is still listed but no longer exists on disk is removed as well.
                    if (!FileUtils.isFileExists(s)) {
                        mRemovePath.add(s);
                    }
                }
            }
        }
        for (String s : all) {
            if (!savePath.contains(s)) {
                mAddPath.add(s);
            }
        }
        // All add events are posted before any remove event.
        if (mAddPath.size() > 0) {
            for (String s : mAddPath) {
                OperateDiskEvent.postAdd(s);
            }
        }
        if (mRemovePath.size() > 0) {
            for (String s : mRemovePath) {
                OperateDiskEvent.postRemove(s);
            }
        }

        Set<String> allDiskPaths = FileManager.init().getDiskInfoManager().getAllDiskPaths();
        // Copied into a list, with a null result replaced by an empty one, so the viewer always
        // receives a non-null list.
        List<String> list = new ArrayList<>(allDiskPaths == null ? new ArrayList<String>() : allDiskPaths);
        // Both notifications can fire in one call, for example when newAddPath is the local SD
        // path and it is not among the known disk paths. Neither fires when it is another path
        // that is already known.
        if (localSDCardPath.equals(newAddPath)) {
            viewer.get().onRequestDiskChange(true, list);
        }
        if (allDiskPaths != null && !allDiskPaths.contains(newAddPath)) {
            viewer.get().onRequestDiskChange(false, list);
        }


    }

    @Override
    public void requestFileSortData() {
        Observable
                .defer(new Callable<ObservableSource<List<SettingItem>>>() {
                    @Override
                    public ObservableSource<List<SettingItem>> call() {
                        int sortType = prefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT");
                        // A stored value of 0 is treated as no choice yet. Name sort is then
                        // written back, so later reads see a real value.
                        if (sortType == 0) {
                            sortType = IFileSortType.SORT_BY_LOCAL_FILE_NAME;
                            prefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", sortType).commit();
                        }
                        // Kept in the field because requestChangeSortMode updates this same list
                        // rather than building a new one.
                        sortItemList = getSortModeItemLists(sortType);
                        return Observable.just(sortItemList);
                    }
                })
                .compose(RxCompat.<List<SettingItem>>subscribeOnDb())
                .compose(RxCompat.<List<SettingItem>>observableOnMain())
                .subscribe(new RxCompatObserver<List<SettingItem>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(List<SettingItem> settingItems) {
                        viewer.get().onRequestFileSortData(settingItems);
                    }
                });


    }

    @Override
    public void requestChangeSortMode(final int sortMode) {
        Observable
                .defer(() -> Observable.just(requestSaveSortDataSync(sortMode)))
                .compose(RxCompat.<List<SettingItem>>subscribeOnDb())
                .map(list -> true)
                .compose(RxCompat.<Boolean>observableOnMain())
                .subscribe(new RxCompatObserver<Boolean>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                        attachDisposable(d);
                    }

                    @Override
                    public void onNextCompat(Boolean isSuccess) {
                        viewer.get().onRequestChangeSortMode();
                    }
                });
    }

    /**
     * Applies the same default as requestFileSortData, name sort for a stored 0, but does not
     * write it back to prefs.
     */
    int getSecondarySortMode() {
        int sortType = prefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT");
        if (sortType == 0) {
            sortType = IFileSortType.SORT_BY_LOCAL_FILE_NAME;
        }
        return sortType;
    }


    /**
     * Builds four choices in a fixed order: date, date reversed, name, name reversed. All have pid
     * 3 and type 1. Only the one whose id equals sortMode is selected, and none is selected if
     * sortMode matches no id.
     */
    private List<SettingItem> getSortModeItemLists(int sortMode) {
        List<SettingItem> allSortSettingItems = new ArrayList<>();
        SettingItem timePositiveSort = new SettingItem();
        timePositiveSort.setId(IFileSortType.SORT_BY_LOCAL_FILE_DATE);
        timePositiveSort.setTitle(ResUtil.getString(R.string.time_sort_positive));
        timePositiveSort.setPid(3);
        timePositiveSort.setType(1); //主动选择项
        if (sortMode == timePositiveSort.getId()) {
            timePositiveSort.setSelected(true);
        }
        allSortSettingItems.add(timePositiveSort);
        SettingItem timeNegativeSort = new SettingItem();
        timeNegativeSort.setId(IFileSortType.SORT_BY_LOCAL_FILE_DATE_REVERSE);
        timeNegativeSort.setTitle(ResUtil.getString(R.string.time_sort_negative));
        timeNegativeSort.setPid(3);
        timeNegativeSort.setType(1); //主动选择项
        if (sortMode == timeNegativeSort.getId()) {
            timeNegativeSort.setSelected(true);
        }
        allSortSettingItems.add(timeNegativeSort);

        SettingItem namePositiveSort = new SettingItem();
        namePositiveSort.setId(IFileSortType.SORT_BY_LOCAL_FILE_NAME);
        namePositiveSort.setTitle(ResUtil.getString(R.string.name_sort_positive));
        namePositiveSort.setPid(3);
        namePositiveSort.setType(1); //主动选择项
        if (sortMode == namePositiveSort.getId()) {
            namePositiveSort.setSelected(true);
        }
        allSortSettingItems.add(namePositiveSort);
        SettingItem nameNegativeSort = new SettingItem();
        nameNegativeSort.setId(IFileSortType.SORT_BY_LOCAL_FILE_NAME_REVERSE);
        nameNegativeSort.setTitle(ResUtil.getString(R.string.name_sort_negative));
        nameNegativeSort.setPid(3);
        nameNegativeSort.setType(1); //主动选择项
        if (sortMode == nameNegativeSort.getId()) {
            nameNegativeSort.setSelected(true);
        }
        allSortSettingItems.add(nameNegativeSort);

        return allSortSettingItems;
    }


    /**
     * Sets the selected flag only on the item whose id equals sortMode and clears it on the rest,
     * then stores sortMode. Items from getSortModeItemLists are all type 1, so none of them are
     * skipped.
     */
    private List<SettingItem> requestSaveSortDataSync(int sortMode) {
        for (SettingItem settingItem : sortItemList) {
            //被动不选择项 直接跳过
            if (settingItem.getType() == 2) {
                continue;
            }
            if (settingItem.getId() == sortMode) {
                settingItem.setSelected(true);
            } else {
                settingItem.setSelected(false);
            }
        }
        //存储设置
        prefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", sortMode).commit();
        // Returns the same list instance the viewer got from requestFileSortData, so that list now
        // shows the new selection.
        return sortItemList;
    }


}
