/*
 * Turns disk scans from the FileManager library into lists of DiskBeanVm for the disk screen, and
 * keeps that list in step with a new set of disk paths. One request fetches the bare disk paths. A
 * second request fetches disk details for a chosen set of paths and builds view models from them.
 * Those view models carry over state from the previous list and then go through dataProcessing,
 * which puts the local SD card first and gives each disk a type and resource bit.
 * requestDiskChange compares the shown list with a given path collection, posts add and remove
 * events, and then runs the detail request again for every disk the library knows. Results go to
 * the view only while the weakly held view is still alive.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.alps.util.LogUtils;
import com.dalsaria.ralrerix.videoposter.provider.bll.rxbus.OperateDiskEvent;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;
import com.zenderex.godzilla.interfaces.XFunc1;
import com.zenderex.godzilla.target.Target;
import com.zenderex.godzilla.utlis.FileManagerSdcardUtils;
import com.zenderex.godzilla.utlis.FileUtils;
import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;
import com.zenderex.godzilla.load.RequestFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ManagerDiskInfoPresenter extends RxBasePresenter implements ManagerDiskInfoContract.IDiskInfoPresenter {
    /**
     * Weak, so a pending scan callback does not keep a closed view alive; every callback checks or
     * dereferences get() when it runs.
     */
    private WeakReference<ManagerDiskInfoContract.IDiskInfoView> viewer;
    /**
     * Scratch collections for requestDiskChange; they are cleared at the start of each call and
     * reused.
     */
    private final List<String> mRemovePath = new ArrayList<>();
    private final List<String> mAddPath = new ArrayList<>();
    private final HashSet<String> savePath =new HashSet<>();

    /**
     * The Viewer must also implement IDiskInfoView, or the cast throws ClassCastException.
     */
    public ManagerDiskInfoPresenter(Viewer viewer) {
        this.viewer = new WeakReference<>((ManagerDiskInfoContract.IDiskInfoView) viewer);
    }

    /**
     * 获取磁盘基础信息
     */
    @Override
    public void requestDiskInfo(Context context) {
        // A null or empty path result is reported as onRequestDiskNull and a failure as
        // onRequestError. If the view is gone, the result is dropped.
        FileManager.with(context)
                .transform(RequestFactory.SCAN_DISK_PATH)
                .addErrorCallBack(new XFunc1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                        ManagerDiskInfoContract.IDiskInfoView view = viewer.get();
                        if (view != null) {
                            view.onRequestError();
                        }
                    }
                })
                .into((Target.RequestLocalDiskTargetImpl) request -> {
                    ManagerDiskInfoContract.IDiskInfoView view = viewer.get();
                    if (view == null) {
                        return;
                    }
                    if (request != null && request.size() != 0) {
                        view.onRequestDiskPath(request);
                    } else {
                        view.onRequestDiskNull();
                    }
                });
    }

    /**
     * Scans details for the paths in diskList and turns each usable entry into a DiskBeanVm.
     * Resource bit, type and selection are copied from the oldDiskBeanVmList entry with the same
     * path. On every successful callback the view's loading dialog is cancelled in the finally
     * block, and on error the error callback cancels it.
     */
    @Override
    public void requestDiskInfo(Context context, List<String> diskList,
                                List<DiskBeanVm> oldDiskBeanVmList) {
        // Without a context no request is made, and the loading dialog is not cancelled, since
        // only the request callbacks cancel it.
        if(context == null){
            return;
        }
        // The SD card path is read once, before the request, and the callback compares against
        // that captured value.
        String localSDCardPath = FileManagerSdcardUtils.getLocalSDCardPath();
        FileManager.with(context)
                .transform(RequestFactory.SCAN_DISK_INFORMATION)
                .checkedDiskPath(diskList)
                .addErrorCallBack(new XFunc1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        ManagerDiskInfoContract.IDiskInfoView view = viewer.get();
                        if (view != null) {
                            view.cancelLoadingDialog();
                        }
                    }
                })
                .into((Target.RequestScanDiskTargetImpl) request -> {
                    try {
                        if (request != null && request.size() != 0) {
                            List<DiskBeanVm> diskBeanVmList = new ArrayList<>();
                            for (FileManagerDiskInfo fileManagerDiskInfo : request) {
                                // An entry with zero total size that is also marked as not
                                // existing is left out of the list entirely.
                                if(fileManagerDiskInfo.sizeTotal == 0 && !fileManagerDiskInfo.isExsit){
                                    continue;
                                }
                                DiskBeanVm currentDiskBeanVm = new DiskBeanVm(fileManagerDiskInfo);
                                // For the local SD card, both the view model and the disk property
                                // cached in the disk info manager are marked readable and
                                // writable. This changes only the cached data, so later lookups
                                // through getDiskProperty see the same flags.
                                if(localSDCardPath != null && localSDCardPath.equals(currentDiskBeanVm.getModel().path)){
                                    FileManagerDiskInfo diskProperty = FileManager.init().getDiskInfoManager()
                                            .getDiskProperty(currentDiskBeanVm.getModel().path);
                                    if(diskProperty != null){
                                        currentDiskBeanVm.getModel().canWrite = true;
                                        currentDiskBeanVm.getModel().canRead = true;

                                        diskProperty.canRead = true;
                                        diskProperty.canWrite = true;
                                        FileManager.init().getDiskInfoManager()
                                                .putDiskProperty(diskProperty.path, diskProperty);
                                    }
                                }
                                // There is no break, so if the old list holds the same path twice,
                                // the values of the last match are the ones kept.
                                for (DiskBeanVm oldVm : oldDiskBeanVmList) {
                                    if(TextUtils.equals(fileManagerDiskInfo.path, oldVm.getModel().path)){
                                        currentDiskBeanVm.setResourceBit(oldVm.getResourceBit());
                                        currentDiskBeanVm.setType(oldVm.getType());
                                        currentDiskBeanVm.setSelect(oldVm.isSelect());
                                    }
                                }
                                diskBeanVmList.add(currentDiskBeanVm);
                            }
                            viewer.get().onRequestDiskInfo(dataProcessing(diskBeanVmList));
                        } else {
                            viewer.get().onRequestDiskNull();
                        }
                    } catch (Exception e) {
                        // Any exception while building the list is logged and swallowed; the
                        // finally block still cancels the loading dialog.
                        LogUtils.e(e);
                    } finally {
                        if(viewer.get() != null){
                            viewer.get().cancelLoadingDialog();
                        }
                    }
                });
    }

    /**
     * 磁盘数据的处理以及排序工作
     */
    private List<DiskBeanVm> dataProcessing(List<DiskBeanVm> diskBeanVmList) {
        // Only the first entry whose path equals the SD card path is typed local_Dsk and swapped
        // with index 0. Because this is a swap and not a move, [A, B, L] becomes [L, B, A].
        int localDiskPos = -1;
        String localSDCardPath = FileManagerSdcardUtils.getLocalSDCardPath();
        for (int i = 0; i < diskBeanVmList.size(); i++) {
            DiskBeanVm diskBeanVm = diskBeanVmList.get(i);
            if (TextUtils.equals(diskBeanVm.getModel().path, localSDCardPath)) {
                diskBeanVm.setType("local_Dsk");
                localDiskPos = i;
                break;
            }
        }

        if (localDiskPos != -1 && localDiskPos != 0) {
            Collections.swap(diskBeanVmList, 0, localDiskPos);
        }


        // Only entries whose resource bit is -3 get new values, using their index after the swap.
        // The local disk gets -1, and a mounted disk at index 4 gets 4 % 3 = 1. Entries that
        // copied another bit from the old list keep it.
        for (int i = 0; i < diskBeanVmList.size(); i++) {
            DiskBeanVm diskBeanVm = diskBeanVmList.get(i);
            if (diskBeanVm.getResourceBit() == -3) {
                if (TextUtils.equals(diskBeanVm.getModel().path, localSDCardPath)) {
                    diskBeanVm.setType("local_Dsk");
                    diskBeanVm.setResourceBit(-1);
                } else {
                    diskBeanVm.setResourceBit(i % 3);
                    diskBeanVm.setType("mount_Disk");
                }

            }
        }

        return diskBeanVmList;
    }

    /**
     * Compares the paths of the shown view models with origin. A shown path is marked for removal
     * when it is not in origin, or when it is in origin but no longer exists on disk; the local SD
     * card is never removed. Paths in origin that are not shown are marked for addition. Empty
     * paths are ignored, and the HashSet collapses duplicates.
     */
    @Override
    public void requestDiskChange(Collection<String> origin, List<DiskBeanVm> diskBeanVmList) {
        mRemovePath.clear();
        mAddPath.clear();
        savePath.clear();

        for (DiskBeanVm diskBeanVm : diskBeanVmList) {
            if(!TextUtils.isEmpty(diskBeanVm.getModel().path)){
                savePath.add(diskBeanVm.getModel().path);
            }
        }
        String localDiskPath = FileManagerSdcardUtils.getLocalSDCardPath();
        for (String path : savePath) {
            if(!TextUtils.equals(localDiskPath, path)){
                if(!origin.contains(path)){
                    mRemovePath.add(path);
                }else{
                    if(!FileUtils.isFileExists(path)){
                        mRemovePath.add(path);
                    }
                }
            }
        }

        for (String o : origin) {
            if(!savePath.contains(o)){
                mAddPath.add(o);
            }
        }

        // All add events are posted before any remove event.
        if(mAddPath.size() > 0){
            for (String s : mAddPath) {
                OperateDiskEvent.postAdd(s);
            }
        }
        if(mRemovePath.size() > 0){
            for (String s : mRemovePath) {
                OperateDiskEvent.postRemove(s);
            }
        }


        // A null path collection from the disk info manager becomes an empty list. The refresh
        // then scans every known disk, not only the changed ones, and passes the current list so
        // that selections carry over.
        Collection<String> diskPaths = FileManager.init().getDiskInfoManager().getAllDiskPaths();
        ArrayList<String> allDiskPaths = new ArrayList<>(diskPaths == null ? new ArrayList<String>() : diskPaths);

        requestDiskInfo(viewer.get().context(), allDiskPaths, diskBeanVmList);

    }
}
