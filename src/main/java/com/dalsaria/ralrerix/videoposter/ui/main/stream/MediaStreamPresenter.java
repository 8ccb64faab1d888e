/*
 * Presenter for the media-stream page. It holds its viewer only through a weak reference, so the
 * presenter does not keep a destroyed fragment alive.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.stream;

import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import java.lang.ref.WeakReference;

public class MediaStreamPresenter extends RxBasePresenter
        implements MediaStreamContract.IMediaStreamPresenter {

    private WeakReference<MediaStreamContract.IMediaStreamViewer> viewer;


    public MediaStreamPresenter(Viewer viewer) {
        // The viewer must implement IMediaStreamViewer, or this cast throws ClassCastException.
        this.viewer = new WeakReference<>((MediaStreamContract.IMediaStreamViewer) viewer);
    }
}
