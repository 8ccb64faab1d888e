/*
 * Declares both sides of an MVP pair built on the mvparchitecture library's Viewer and Presenter
 * types. The presenter exposes request methods, and the viewer has onRequest callbacks named after
 * each of them. onRequestFolderNull and onRequestIsError have no presenter method of the same
 * name.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.folder;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.Collection;
import java.util.List;

public interface ManagerFolderContract {

    /****************************                  viewer                        **************/

    interface IManagerFolderViewer extends Viewer {
        void onRequestFileSortData(List<SettingItem> settingItemList);

        /**
         * Receives a flag and a list of import paths. requestDiskChange takes them as any
         * Collection, but this callback gets a List.
         */
        void onRequestDiskChange(boolean isPathHadImport, List<String> importPathList);

        void onRequestFolderInfo(List<FolderBeanVm> folderBeanVmList);

        void onRequestFolderNull();

        void onRequestChangeSortMode();

        void onRequestIsError();
    }

    /****************************                  presenter                        **************/

    interface IManagerFolderPresenter extends Presenter {

        //切换磁盘
        void requestDiskChange(Collection<String> importPathList, String diskLocalPath);

        void requestFileSortData();

        //获取文件夹下的所有文件信息
        void requestFolderInfo(String folderPath);

        void requestChangeSortMode(int sortMode);
    }

}
