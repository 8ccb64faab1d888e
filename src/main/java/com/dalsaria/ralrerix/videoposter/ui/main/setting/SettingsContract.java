/*
 * Defines the settings screen's presenter and viewer pair. The presenter loads the feed list and
 * saves a selection as a feed id pid plus an item id, and the viewer receives the loaded list.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.setting;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingFeed;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.List;

public interface SettingsContract {
    interface ISettingsContractViewer extends Viewer {
        void onRequestSettingsData(List<SettingFeed> settingResponse);
    }

    interface ISettingsContractPresenter extends Presenter {
        void requestSettingsData();
        void requestSaveSettingsData(int pid, int id);

    }
}
