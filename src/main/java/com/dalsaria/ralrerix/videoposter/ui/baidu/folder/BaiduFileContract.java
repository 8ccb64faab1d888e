/*
 * Defines the two sides of the Baidu folder screen: the viewer callbacks the folder activity
 * implements, and the presenter requests that activity calls to list a directory, get a play
 * stream, load and change sort options, and download files.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.folder;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.VM.BaiduFileInfoVm;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.List;

public interface BaiduFileContract {
    interface IBaiduFolderViewer extends Viewer {
        void onRequestFilesNull();

        void onRequestBaiduFiles(List<BaiduFileInfoVm> viewModelList);

        void onRequestIsError();

        void onRequestBaiduPlayStream(String streamUrl);

        void onRequestFileSortData(List<SettingItem> settingItems);

        void onRequestChangeSortMode();
    }

    interface IBaiduFolderPresenter extends Presenter {
        /**
         * The activity passes an empty string for the disk root.
         */
        void requestBaiduFiles(String dir);

        /**
         * The activity passes the selected file's path here.
         */
        void requestBaiduPlayStream(String downloadPath);

        void requestFileSortData();

        void requestChangeSortMode(int sortMode);

        /**
         * The activity passes whether the subtitle's name contains the playing video's base name.
         */
        void downloadBaiduFile(long fsId, String saveDir, boolean matchesPlayingVideo);
    }
}
