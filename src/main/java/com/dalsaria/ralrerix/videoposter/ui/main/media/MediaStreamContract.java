/*
 * Empty MVP contract that pairs the media stream viewer and presenter types; neither adds anything
 * to Viewer or Presenter.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.media;

import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

public interface MediaStreamContract {

    interface IMediaStreamViewer extends Viewer {

    }

    interface IMediaStreamPresenter extends Presenter {

    }

}
