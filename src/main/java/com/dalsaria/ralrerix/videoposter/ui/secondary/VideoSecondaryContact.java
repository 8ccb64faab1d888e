/*
 * Declares the contract between the secondary video screen and its presenter. The viewer side
 * receives menu, sort and content lists plus a sort-change signal and an empty-result signal. The
 * presenter side takes the matching requests, keyed by route type, menu text or sort mode, where
 * the sort mode is the id of the clicked sort item.
 */
package com.dalsaria.ralrerix.videoposter.ui.secondary;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.List;

public interface VideoSecondaryContact {

    interface IVideoSecondaryViewer extends Viewer {
        //菜单数据
        void onRequestSecondaryMenuData(List<String> menuList, List<VideoMatchItem> videoList);

        //排序数据
        void onRequestSecondarySortData(List<SettingItem> sortItemList);

        //内容数据
        void onRequestSecondaryContentData(List<VideoMatchItem> videoList);

        //刷新排序
        void onRequestChangeSortMode();

        //无数据
        void onRequestNull();

    }

    interface IVideoSecondaryPresenter extends Presenter {
        //请求menu数据
        void requestSecondaryMenuData(int routerType);

        //请求sort数据
        void requestSecondarySortData();

        //请求content数据
        void requestSecondaryContentData(String menu);

        //刷新排序
        void requestChangeSortMode(int sortMode);
    }
}
