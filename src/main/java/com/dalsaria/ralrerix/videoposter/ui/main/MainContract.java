/*
 * Declares the main screen's MVP pair: the presenter builds the left-menu entries and checks for
 * updates, and the viewer receives the menu, a registration number and a clear-data prompt.
 */
package com.dalsaria.ralrerix.videoposter.ui.main;

import android.app.Activity;
import android.content.Context;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.menu.LeftMenuBean;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.util.List;

public interface MainContract {

    interface IMainViewer extends Viewer {
        void onRequestMenuData(List<LeftMenuBean> menuBeans);

        void showClearOldDataDialog();

        void onGetRegistrationNumber(String registrationNumber);
    }

    interface IMainPresenter extends Presenter {
        void requestCheckUpdate(Activity activity);

        void requestMenuData(Context activity);

        boolean scraperSwitch();
    }
}
