/*
 * Defines the MVP contract for the disk screen. The presenter accepts three kinds of request: a
 * first load, a path list sent with the items already shown, or a changed path collection. It
 * answers through the view's four callbacks, which cover paths, items, an empty result or an
 * error.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk;

import android.content.Context;

import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.Collection;
import java.util.List;

public interface ManagerDiskInfoContract {

    interface IDiskInfoView extends Viewer {

        void onRequestDiskPath(List<String> pathList);

        void onRequestDiskInfo(List<DiskBeanVm> vmList);

        void onRequestDiskNull();

        void onRequestError();
    }

    interface IDiskInfoPresenter extends Presenter {

        void requestDiskInfo(Context context);

        void requestDiskInfo(Context context, List<String> pathList, List<DiskBeanVm> vmList);

        void requestDiskChange(Collection<String> pathCollection, List<DiskBeanVm> vmList);
    }
}
