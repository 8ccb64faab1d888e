/*
 * Pairs an empty viewer interface with an empty presenter interface, which together link the
 * media-stream page to its presenter.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.stream;

import com.wangjiegulu.mvparchitecture.library.presenter.Presenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

public interface MediaStreamContract {

    /**
     * Viewer层接口
     */
    interface IMediaStreamViewer extends Viewer {

    }

    interface IMediaStreamPresenter extends Presenter {

    }

}
