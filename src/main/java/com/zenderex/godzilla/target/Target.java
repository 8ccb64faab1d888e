package com.zenderex.godzilla.target;

import com.zenderex.godzilla.bean.CopyBean;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;
import com.zenderex.godzilla.bean.FileManagerFileInfo;
import com.zenderex.godzilla.bean.OperatBean;
import com.zenderex.godzilla.interfaces.CallBack;
import com.zenderex.godzilla.interfaces.XFunc1;
import com.zenderex.godzilla.manager.Request;
import com.zenderex.godzilla.manager.lifecycle.LifecycleListener;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Where a request's result goes. The nested interfaces are the targets of each request type (each
 * has one method, so a lambda does). A target knows its request (getRequest) and follows the
 * lifecycle of the activity the request was made with: on destroy its request is cleared.
 */
public interface Target extends CallBack, LifecycleListener {

    /** The request of each target, kept outside the (lambda) targets themselves. */
    Map<Target, Request> REQUESTS = new WeakHashMap<>();

    default Request getRequest() {
        synchronized (REQUESTS) {
            return REQUESTS.get(this);
        }
    }

    default void setRequest(Request request) {
        synchronized (REQUESTS) {
            if (request == null) {
                REQUESTS.remove(this);
            } else {
                REQUESTS.put(this, request);
            }
        }
    }

    @Override
    default void onStart() {
    }

    @Override
    default void onStop() {
    }

    /** Clears the target's request (a disk receiver is unregistered, a running task dropped). */
    @Override
    default void onDestroy() {
        Request request = getRequest();
        if (request != null) {
            request.clear();
        }
    }

    /** Paths of the local disks (RequestFactory.SCAN_DISK_PATH). */
    interface RequestLocalDiskTargetImpl extends Target {
        void onRequestLocalDiskSuccess(List<String> pathList);
    }

    /** Information of the scanned disks (RequestFactory.SCAN_DISK_INFORMATION). */
    interface RequestScanDiskTargetImpl extends Target {
        void onRequestDiscloseSuccess(List<FileManagerDiskInfo> diskInfos);
    }

    /** Paths of the local disks each time a disk is mounted or removed (RequestFactory.REGISTRATION_BROADCAST). */
    interface RequestBroadcastReceiverDiskTargetImpl extends Target {
        void onReceiverGetPath(Collection<String> paths);
    }

    /** Files of a folder, sorted (RequestFactory.GET_FILE_LIST). */
    interface RequestFileListDiskTargetImpl extends Target, XFunc1<List<FileManagerFileInfo>> {
    }

    /** Result of a delete, rename, create or move. */
    interface RequestOperateFileCallBack extends Target, XFunc1<OperatBean> {
    }

    /** Result of a paste (copy). */
    interface ReuestCopyImpl extends Target, XFunc1<CopyBean> {
    }
}
