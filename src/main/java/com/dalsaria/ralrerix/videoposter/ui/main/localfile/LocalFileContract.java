/*
 * Contract for the local-disk page. The presenter fetches disk paths, then details for chosen
 * paths, or a change set measured against the shown list. It reports back through the view
 * callbacks for paths, details, errors and a list to show as it is.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.localfile;

import android.content.Context;

import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.Collection;
import java.util.List;

public interface LocalFileContract {
    interface IFileManagerPresenter extends Presenter {
        void requestDiskInfo(Context context);

        /**
         * The list carries the entries already shown, so the presenter can keep each disk's
         * resource bit and type when it rebuilds them.
         */
        void requestDiskInfo(Context context, List<String> checkedDiskPath, List<DiskBeanVm> list);

        /**
         * 广播请求磁盘列表
         */
        void requestDiskChange(Collection<String> checkedDiskPath, List<DiskBeanVm> list);
    }

    interface IFileManagerView extends Viewer {

        void onRequestDiskNull(List<DiskBeanVm> list); //没变化

        void onRequestError();

        void onRequestDiskPath(List<String> diskPaths);     //先获取到磁盘列表,再获取磁盘信息

        void onRequestDiskInfo(List<DiskBeanVm> diskBeenList);
    }
}
