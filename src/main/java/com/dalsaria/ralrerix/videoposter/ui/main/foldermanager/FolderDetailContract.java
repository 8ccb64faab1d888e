/*
 * Defines the folder-detail MVP pair: the presenter fetches a folder's entries and the sort
 * options and handles disk changes and sort-mode switches, and each outcome is reported through
 * the matching viewer callback.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.foldermanager;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.Collection;
import java.util.List;

public interface FolderDetailContract {

    interface IFolderDetailViewer extends Viewer {

        void onRequestFolderInfo(List<FolderBeanVm> fileBeanList);

        void onRequestFolderNull();

        void onRequestFileSortData(List<SettingItem> settingItemList);

        /**
         * The activity treats isExit false as the folder's disk being gone and leaves the screen.
         */
        void onRequestDiskChange(boolean isExit, List<String> paths);

        void onRequestChangeSortMode();

        void onRequestIsError();

    }

    interface IFolderDetailPresenter extends Presenter {
        void requestFolderInfo(String path);

        void requestFileSortData();

        void requestDiskChange(Collection<String> paths, String diskPath);

        /**
         * id is the SettingItem id of the chosen sort option.
         */
        void requestChangeSortMode(int id);
    }


}
