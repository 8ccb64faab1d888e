/*
 * Loads disk information for the disk list view in two steps and rebuilds the list when disks
 * change. requestDiskInfo(Context) scans for mounted paths and either returns a default list or
 * hands the paths to the view, which calls back into the three-argument requestDiskInfo for each
 * disk's details. Those details are filtered, the local SD card is marked readable and writable,
 * old entries' values are carried over, and dataProcessing types and orders the result.
 * requestDiskChange and requestReceiverDiskChange both end in that same detail request, with a
 * fresh path list.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.diskmanager;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.alps.util.LogUtils;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.rxbus.OperateDiskEvent;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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

public class FileManagerPresenter extends RxBasePresenter implements FileManagerContract.IFileManagerPresenter {

    /**
     * Held weakly so that scans finishing after the view is gone do not keep it alive; each
     * callback re-reads it.
     */
    private WeakReference<FileManagerContract.IFileManagerView> viewer;

    /**
     * Scratch collections for requestDiskChange, shared across calls and cleared at the start of
     * each one.
     */
    private final List<String> mRemovePath = new ArrayList<>();
    private final List<String> mAddPath = new ArrayList<>();
    private final HashSet<String> savePath = new HashSet<>();

    public FileManagerPresenter(Viewer viewer) {
        this.viewer = new WeakReference<>((FileManagerContract.IFileManagerView) viewer);
    }

    @Override
    public void requestDiskInfo(Context context) {
        FileManager
                .with(context)
                .transform(RequestFactory.SCAN_DISK_PATH)
                .addErrorCallBack(new XFunc1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                        FileManagerContract.IFileManagerView view = viewer.get();
                        if (view != null) {
                            view.onRequestError();
                        }
                    }
                })
                .into(new Target.RequestLocalDiskTargetImpl() {
                    @Override
                    public void onRequestLocalDiskSuccess(List<String> pathList) {
                        FileManagerContract.IFileManagerView view = viewer.get();
                        if (view == null) {
                            return;
                        }
                        // When no paths are found, the list shows only the default share entry.
                        if (pathList == null || pathList.size() == 0) {
                            view.onRequestDiskNull(providerDefaultDiskBeanVm());
                        } else {
                            view.onRequestDiskPath(pathList);
                        }
                    }
                });
    }

    @Override
    public void requestDiskInfo(Context context, final List<String> pathList, final List<DiskBeanVm> list) {
        // A null context returns with no callback at all, so the loading dialog is not dismissed
        // on this path.
        if (context == null) {
            return;
        }

        // Read once before the scan, so every entry in this result is compared against the same SD
        // card path.
        final String sdcardPth = FileManagerSdcardUtils.getLocalSDCardPath();
        FileManager.with(context)
                .transform(RequestFactory.SCAN_DISK_INFORMATION)
                .checkedDiskPath(pathList)
                .addErrorCallBack(e -> {
                    ThrowableExtension.printStackTrace(e);
                    FileManagerContract.IFileManagerView view = viewer.get();
                    if (view != null) {
                        view.onRequestError();
                        view.cancelLoadingDialog();
                    }
                })
                .into(new Target.RequestScanDiskTargetImpl() {
                    @Override
                    public void onRequestDiscloseSuccess(List<FileManagerDiskInfo> diskInfos) {
                        try {
                            // Any exception in the mapping below, including a view that is gone,
                            // is logged and swallowed; finally still dismisses the loading dialog
                            // when the view exists.
                            if (diskInfos != null && diskInfos.size() != 0) {
                                List<DiskBeanVm> datas = new ArrayList<>();
                                DiskBeanVm diskBeanVm;
                                for (FileManagerDiskInfo fileManagerDiskInfo : diskInfos) {
                                    // 跳过容量为 0 且不存在的磁盘
                                    if (fileManagerDiskInfo.sizeTotal == 0 && !fileManagerDiskInfo.isExsit) {
                                        continue;
                                    }
                                    diskBeanVm = new DiskBeanVm(fileManagerDiskInfo);

                                    // 本地 SD 卡设为可读写
                                    if (sdcardPth != null && sdcardPth.equals(diskBeanVm.getModel().path)) {
                                        FileManagerDiskInfo diskProperty = FileManager.init().getDiskInfoManager().getDiskProperty(diskBeanVm.getModel().path);
                                        if (diskProperty != null) {
                                            diskBeanVm.getModel().name = ResUtil.getString(R.string.local_disk_name);
                                            diskBeanVm.getModel().canWrite = true;
                                            diskBeanVm.getModel().canRead = true;
                                            diskProperty.canRead = true;
                                            diskProperty.canWrite = true;
                                            FileManager.init().getDiskInfoManager().putDiskProperty(diskProperty.path, diskProperty);
                                        }
                                    }

                                    // Copies the resource bit and type from an old entry with the
                                    // same path; if several old entries match, the last one wins.
                                    for (DiskBeanVm oldDisk : list) {
                                        if (TextUtils.equals(fileManagerDiskInfo.path, oldDisk.getModel().path)) {
                                            diskBeanVm.setResourceBit(oldDisk.getResourceBit());
                                            diskBeanVm.setType(oldDisk.getType());
                                        }
                                    }
                                    datas.add(diskBeanVm);
                                }
                                viewer.get().onRequestDiskInfo(dataProcessing(datas));
                            } else {
                                viewer.get().onRequestDiskNull(providerDefaultDiskBeanVm());
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                        } finally {
                            if (viewer.get() != null) {
                                viewer.get().cancelLoadingDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Types each scanned entry as local or mounted by comparing its path with the SD card path,
     * appends the default share entry, then moves local entries to the end. Example: [local, A, B]
     * plus the share entry gives [local, A, B, share], and the backward pass turns this into [A,
     * B, share, local].
     */
    private List<DiskBeanVm> dataProcessing(List<DiskBeanVm> datas) {
        String sdcardPth = FileManagerSdcardUtils.getLocalSDCardPath();
        for (int i = 0; i < datas.size(); i++) {
            DiskBeanVm beanVm = datas.get(i);
            if (TextUtils.equals(beanVm.getModel().path, sdcardPth)) {
                beanVm.setType("local_Dsk");
            } else {
                beanVm.setType("mount_Disk");
            }
        }
        datas.addAll(providerDefaultDiskBeanVm());
        // 本地磁盘放到最后面
        for (int i = datas.size() - 1; i >= 0; i--) {
            if ("local_Dsk".equals(datas.get(i).getType())) {
                datas.add(datas.remove(i));
            }
        }
        return datas;
    }

    public void requestReceiverDiskChange(Context context, Set<String> receiverDisk, List<DiskBeanVm> oldDisks) {
        String sdcardPth = FileManagerSdcardUtils.getLocalSDCardPath();
        // Adds the SD card path to the caller's own set, so the local card is always part of the
        // rescan.
        receiverDisk.add(sdcardPth);

        requestDiskInfo(context, new ArrayList<>(receiverDisk), oldDisks);
    }

    @Override
    public void requestDiskChange(Collection<String> newDisks, List<DiskBeanVm> oldDisks) {
        mRemovePath.clear();
        mAddPath.clear();
        savePath.clear();
        // 获取 old disk
        for (DiskBeanVm beanVm : oldDisks) {
            if (!TextUtils.isEmpty(beanVm.getModel().path)) {
                savePath.add(beanVm.getModel().path);
            }
        }

        String sdcardPth = FileManagerSdcardUtils.getLocalSDCardPath();
        for (String s : savePath) {
            if (TextUtils.equals(sdcardPth, s)) {
                continue;
            }

            // A path found in both sets is still removed when it no longer exists on disk.
            if (newDisks.contains(s)) {
                if (!FileUtils.isFileExists(s)) {
                    mRemovePath.add(s);
                }
            } else {
                mRemovePath.add(s);
            }
        }

        for (String s : newDisks) {
            if (savePath.contains(s)) {
                continue;
            }
            mAddPath.add(s);
        }

        // Only the first added path and the first removed path are posted; removed paths come from
        // a HashSet, so which one counts as first is not fixed.
        if (mAddPath.size() > 0) {
            for (String s : mAddPath) {
                OperateDiskEvent.postAdd(s);
                break;
            }
        }

        if (mRemovePath.size() > 0) {
            for (String s : mRemovePath) {
                OperateDiskEvent.postRemove(s);
                break;
            }
        }

        // The rescan covers every path the disk info manager knows, not just newDisks, and uses an
        // empty list when that call returns null.
        Collection<String> allPaths = FileManager.init().getDiskInfoManager().getAllDiskPaths();
        requestDiskInfo(viewer.get().context(), new ArrayList<>(allPaths == null ? new ArrayList<>() : allPaths), oldDisks);
    }


    /**
     * Returns a new one-entry list on each call, so callers can append to it.
     */
    private List<DiskBeanVm> providerDefaultDiskBeanVm() {

        List<DiskBeanVm> diskBeanVmList = new ArrayList<>();
        diskBeanVmList.add(getNFS());
        return diskBeanVmList;
    }

    /**
     * Builds the share-server entry with no path set; its samba_server type is what makes a click
     * open the share screen.
     */
    private DiskBeanVm getNFS() {
        FileManagerDiskInfo beanVm = new FileManagerDiskInfo();
        beanVm.name = ResUtil.getString(R.string.nes_share);
        beanVm.canRead = true;
        beanVm.canWrite = false;
        beanVm.islocalUsb = false;
        DiskBeanVm diskBeanVm = new DiskBeanVm(beanVm);
        diskBeanVm.setType("samba_server");
        diskBeanVm.setSelect(false);
        return diskBeanVm;
    }
}
