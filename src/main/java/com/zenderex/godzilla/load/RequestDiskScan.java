package com.zenderex.godzilla.load;

import com.zenderex.godzilla.FileManager;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;
import com.zenderex.godzilla.manager.DiskInfoManager;
import com.zenderex.godzilla.target.Target;
import com.zenderex.godzilla.utlis.FileManagerScanUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans the given disks: name, access, sizes and the categories of their top-level entries; each
 * disk's information is kept in the DiskInfoManager.
 */
class RequestDiskScan extends BaseRequest {
    private final Target.RequestScanDiskTargetImpl target;

    RequestDiskScan(Target.RequestScanDiskTargetImpl callback, ICurrentParameter parameter) {
        super(callback, parameter);
        this.target = callback;
    }

    @Override
    public void doSomething() {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                DiskInfoManager manager = FileManager.init().getDiskInfoManager();
                final List<FileManagerDiskInfo> infos = new ArrayList<>();
                for (String path : parameter.getScanPaths()) {
                    FileManagerDiskInfo info = manager.buildDiskInfo(parameter.getContext(), path);
                    if (info.isExsit && info.canRead) {
                        FileManagerScanUtil.scanFindDirectoryOneLevel(info, new File(path));
                    }
                    manager.putDiskProperty(path, info);
                    infos.add(info);
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        target.onRequestDiscloseSuccess(infos);
                    }
                });
            }
        });
    }
}
