/*
 * Declares the two roles for the disk list page. The presenter scans disk paths and disk details
 * and reports back through the view callbacks. The view either gets a list with only the default
 * entry, gets the found paths back for a second detail request, gets the final disk list, or gets
 * an error.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.diskmanager;

import android.content.Context;

import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.Collection;
import java.util.List;

public interface FileManagerContract {
    interface IFileManagerView extends Viewer {
        void onRequestDiskNull(List<DiskBeanVm> vmList);

        void onRequestDiskPath(List<String> pathList);

        void onRequestDiskInfo(List<DiskBeanVm> list);

        void onRequestError();
    }

    interface IFileManagerPresenter extends Presenter {
        void requestDiskInfo(Context context);

        void requestDiskInfo(Context context, List<String> pathList, List<DiskBeanVm> list);

        void requestDiskChange(Collection<String> receiverDisks, List<DiskBeanVm> oldDisks);

    }
}
