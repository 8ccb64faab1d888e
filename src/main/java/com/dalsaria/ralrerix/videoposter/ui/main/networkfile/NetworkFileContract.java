/*
 * Declares the two sides of the network-file screen: each presenter request (disk entries, login
 * URL, option items) is answered through the matching viewer callback, while showAbandonListIfNeed
 * shows its dialog itself.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.networkfile;

import android.content.Context;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.List;

public interface NetworkFileContract {
    interface INetDiskViewer extends Viewer {
        void onRequestNetworkFile(List<DiskBeanVm> diskBeanVms);

        void onRequestBaiduLoginUrl(String url);

        /**
         * Receives the same itemView and type that were passed to requestNetworkFileOptionsItem.
         */
        void onRequestOptionsItem(List<AutoLocationListOptionDialog.OptionItem> optionItems, View itemView, String type);
    }

    interface INetDiskPresenter extends Presenter {
        void requestNetworkFile(Context context);

        void requestBaiduLoginUrl();

        void showAbandonListIfNeed(Context context);


        void requestNetworkFileOptionsItem(View view, String type);
    }
}
