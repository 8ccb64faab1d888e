/*
 * Presenter for the media stream page; it only keeps the viewer it is given.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.media;

import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.lang.ref.WeakReference;

public class MediaStreamPresenter extends RxBasePresenter implements MediaStreamContract.IMediaStreamPresenter {

    private WeakReference<MediaStreamContract.IMediaStreamViewer> viewer;

    /**
     * The viewer is held weakly, and the cast throws if the viewer does not implement
     * IMediaStreamViewer.
     */
    public MediaStreamPresenter(Viewer _viewer) {
        viewer = new WeakReference<>((MediaStreamContract.IMediaStreamViewer) _viewer);
    }

}
