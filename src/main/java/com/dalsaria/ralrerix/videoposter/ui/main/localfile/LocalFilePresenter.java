/*
 * Gets disk data from the FileManager library in two stages, first the list of disk paths and then
 * details for chosen paths. It turns the details into view models for the local-disk view, which
 * it holds weakly. Rebuilt lists keep each disk's resource bit from the shown list, mark the local
 * storage entry readable and writable, and place it last. requestDiskChange compares the shown
 * list with a new path set, posts at most one add event and one remove event, and then rescans all
 * known disks.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.localfile;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.alps.util.LogUtils;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.rxbus.OperateDiskEvent;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalFilePresenter extends RxBasePresenter implements LocalFileContract.IFileManagerPresenter {
    /**
     * Held weakly, so a pending scan does not keep a destroyed fragment alive; get() returns null
     * once the fragment is collected.
     */
    private WeakReference<LocalFileContract.IFileManagerView> viewer;

    public LocalFilePresenter(Viewer viewer) {
        // The cast fails at construction if the viewer is not an IFileManagerView.
        this.viewer = new WeakReference<>((LocalFileContract.IFileManagerView) viewer);
    }

    @Override
    public void requestDiskInfo(Context context) {
        FileManager.with(context)
                .transform(RequestFactory.SCAN_DISK_PATH)
                .addErrorCallBack(new XFunc1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                        // Errors reach the view only in this first stage. The scan stage below
                        // only prints them and cancels the loading dialog.
                        LocalFileContract.IFileManagerView view = viewer.get();
                        if (view != null) {
                            view.onRequestError();
                        }
                    }
                })
                .into((Target.RequestLocalDiskTargetImpl) diskPaths -> {
                    LocalFileContract.IFileManagerView view = viewer.get();
                    if (null != diskPaths && view != null) {
                        view.onRequestDiskPath(diskPaths);
                    }
                });
    }

    @Override
    public void requestDiskInfo(Context context, List<String> checkedDiskPath, List<DiskBeanVm> list) {
        // Without a context no scan starts, so neither the view callback nor the loading-dialog
        // cancel runs.
        if (context == null) {
            return;
        }
        // Read once before the scan and compared against every returned entry below.
        String localSDCardPath = FileManagerSdcardUtils.getLocalSDCardPath();
        FileManager.with(context)
                .transform(RequestFactory.SCAN_DISK_INFORMATION)
                .checkedDiskPath(checkedDiskPath)
                .addErrorCallBack(new XFunc1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                        LocalFileContract.IFileManagerView view = viewer.get();
                        if (view != null) {
                            view.cancelLoadingDialog();
                        }
                    }
                })
                .into((Target.RequestScanDiskTargetImpl) diskBeanList -> {
                    // Any exception while building the list is logged. The finally block cancels
                    // the loading dialog whether or not the view received a list, and a null or
                    // empty result sends nothing to the view.
                    try {
                        if (diskBeanList != null && diskBeanList.size() > 0) {
                            List<DiskBeanVm> diskBeenList = new ArrayList<>();
                            for (FileManagerDiskInfo diskBean : diskBeanList) {
                                // An entry is dropped only when it has zero total size and also
                                // does not exist; a nonzero size or an existing disk keeps it.
                                if (diskBean.sizeTotal == 0 && !diskBean.isExsit) {
                                    continue;
                                }
                                DiskBeanVm diskBeen = new DiskBeanVm(diskBean);
                                // The local storage entry gets the localized name and read and
                                // write flags. The cached disk property is updated the same way,
                                // so later lookups agree. If no property is cached, the entry
                                // keeps its scanned values.
                                if (localSDCardPath != null && localSDCardPath.equals(diskBeen.getModel().path)) {
                                    FileManagerDiskInfo fileManagerDiskInfo = FileManager.init().getDiskInfoManager().getDiskProperty(diskBeen.getModel().path);
                                    if (fileManagerDiskInfo != null) {
                                        diskBeen.getModel().name = ResUtil.getString(R.string.local_disk_name);
                                        diskBeen.getModel().canWrite = true;
                                        diskBeen.getModel().canRead = true;

                                        fileManagerDiskInfo.canRead = true;
                                        fileManagerDiskInfo.canWrite = true;
                                        FileManager.init().getDiskInfoManager().putDiskProperty(fileManagerDiskInfo.path, fileManagerDiskInfo);
                                    }
                                }
                                // The old list must not be null, since it is walked for every kept
                                // disk. If several old entries share a path, the last one wins;
                                // dataProcessing later overwrites the copied type.
                                for (DiskBeanVm diskBeenOld : list) {
                                    if (TextUtils.equals(diskBean.path, diskBeenOld.getModel().path)) {
                                        diskBeen.setResourceBit(diskBeenOld.getResourceBit());
                                        diskBeen.setType(diskBeenOld.getType());
                                    }
                                }
                                diskBeenList.add(diskBeen);
                            }
                            // dataProcessing sets each type and orders the list before the view
                            // sees it.
                            viewer.get().onRequestDiskInfo(dataProcessing(diskBeenList));
                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    } finally {
                        if (viewer.get() != null) {
                            viewer.get().cancelLoadingDialog();
                        }
                    }
                });
    }

    private List<DiskBeanVm> dataProcessing(List<DiskBeanVm> diskBeenList) {
        String paths = FileManagerSdcardUtils.getLocalSDCardPath();
        // The type depends on the path alone: the local storage path gets local_Dsk and every
        // other path gets mount_Disk.
        for (int i = 0; i < diskBeenList.size(); i++) {
            DiskBeanVm diskBean = diskBeenList.get(i);
            if (TextUtils.equals(diskBean.getModel().path, paths)) {
                diskBean.setType("local_Dsk");
            } else {
                diskBean.setType("mount_Disk");
            }
        }
        // 本地磁盘移到列表末尾
        for (int i = diskBeenList.size() - 1; i >= 0; i--) {
            if ("local_Dsk".equals((diskBeenList.get(i).getType()))) {
                diskBeenList.add(diskBeenList.remove(i));
            }
        }
        return diskBeenList;
    }

    public void requestReceiverDiskChange(Context context, Set<String> disk_paths, List<DiskBeanVm> list) {
        // Adds the local storage path to the caller's set, so the local disk is always rescanned,
        // even when the set arrives empty.
        disk_paths.add(FileManagerSdcardUtils.getLocalSDCardPath());
        requestDiskInfo(context, new ArrayList<String>(disk_paths), list);
    }

    /**
     * Scratch collections used only by requestDiskChange. They are cleared at the start of each
     * call, so they hold only the last call's results.
     */
    private final List<String> mRemovePath = new ArrayList<>();
    private final List<String> mAddPath = new ArrayList<>();
    private final HashSet<String> savePath = new HashSet<>();

    @Override
    public void requestDiskChange(Collection<String> checkedDiskPath, List<DiskBeanVm> list) {
        mRemovePath.clear();
        mAddPath.clear();
        savePath.clear();
        for (DiskBeanVm diskBeanVm : list) {
            if (!TextUtils.isEmpty(diskBeanVm.getModel().path)) {
                savePath.add(diskBeanVm.getModel().path);
            }
        }
        String localSDCardPath = FileManagerSdcardUtils.getLocalSDCardPath();
        // The local storage path is never queued for removal. Any other saved path is removed when
        // it is missing from the new set or no longer exists on the file system.
        for (String str : savePath) {
            if (!TextUtils.equals(localSDCardPath, str)) {
                if (!checkedDiskPath.contains(str)) {
                    mRemovePath.add(str);
                } else {
                    if (!FileUtils.isFileExists(str)) {
                        mRemovePath.add(str);
                    }
                }
            }
        }
        // For example, saved {local, /u1, /u2} and new [/u1, /u3], with /u1 present, gives remove
        // [/u2] and add [/u3].
        for (String str : checkedDiskPath) {
            if (!savePath.contains(str)) {
                mAddPath.add(str);
            }
        }
        // Only the first added path and the first removed path are posted. The first removal
        // follows HashSet iteration order, so when there are several it is not fixed which one is
        // posted.
        if (mAddPath.size() > 0) {
            for (String add : mAddPath) {
                OperateDiskEvent.postAdd(add);
                break;
            }
        }
        if (mRemovePath.size() > 0) {
            for (String remove : mRemovePath) {
                OperateDiskEvent.postRemove(remove);
                break;
            }
        }
        //获取当前磁盘信息
        Collection<String> allDiskPaths = FileManager.init().getDiskInfoManager().getAllDiskPaths();
        // A null result from the disk info manager becomes an empty list. The rescan then uses the
        // view's context together with the shown list.
        ArrayList<String> currentDisksPath = new ArrayList<>(null == allDiskPaths ? new ArrayList<String>() : allDiskPaths);
        requestDiskInfo(viewer.get().context(), currentDisksPath, list);
    }
}
