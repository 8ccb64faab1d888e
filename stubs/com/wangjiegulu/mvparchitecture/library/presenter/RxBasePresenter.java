// Stand-in for the unserved open-source library com.wangjiegulu:mvparchitecture (MVP base types).
// A presenter that keeps the Rx subscriptions it starts and disposes them when its screen is destroyed.
package com.wangjiegulu.mvparchitecture.library.presenter;

import com.wangjiegulu.mvparchitecture.library.contract.OnViewerDestroyListener;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxBasePresenter implements Presenter, OnViewerDestroyListener {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void bind(Viewer viewer) {
        viewer.bind(this);
    }

    /** Keeps the subscription so that it is disposed with the screen. */
    protected void attachDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void onViewerDestroy() {
        disposables.clear();
    }
}
