/*
 * MVP contract for the net disk page. The presenter fetches the disk list, the option items for a
 * disk's menu and a login authorization URL, and hands each result to the matching viewer
 * callback.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.netdisk;

import android.view.View;

import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.List;

public interface NetDiskContract {

    interface INetDiskViewer extends Viewer {
        void onRequestNetDisk(List<DiskBeanVm> netDiskDiskBeanVmList);

        /**
         * anchor is the view that the option list is positioned against.
         */
        void onRequestOptionsItem(List<AutoLocationListOptionDialog.OptionItem> optionList, View anchor);

        void onRequestBaiduLoginUrl(String authorizationUrl);

    }

    interface INetDiskPresenter extends Presenter {
        /**
         * 请求网盘数据
         */
        void requestNetDisk();

        void requestDiskOptionsItem(View anchor);

        void requestBaiduLoginUrl();
    }

}
