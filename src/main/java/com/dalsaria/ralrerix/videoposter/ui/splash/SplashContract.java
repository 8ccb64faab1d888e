/*
 * Pairs a presenter that requests the global config with a viewer that receives the parsed config
 * entity.
 */
package com.dalsaria.ralrerix.videoposter.ui.splash;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media.GlobalConfigEntity;
import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

public interface SplashContract {
  interface ISplashPresenter extends Presenter {
    void requestGlobalConfigData();
  }

  interface ISplashViewer extends Viewer {

    void onGetConfigData(GlobalConfigEntity data);
  }
}
