/*
 * Fetches the SettingManager feed list on the db scheduler and delivers it to the viewer on the
 * main thread. Selection saves are passed straight to SettingManager.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.setting;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingFeed;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.wangjiegulu.mvparchitecture.library.presenter.RxBasePresenter;
import com.wangjiegulu.mvparchitecture.library.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;

public class SettingsPresenter extends RxBasePresenter implements SettingsContract.ISettingsContractPresenter {
    /**
     * Held weakly, so the presenter does not by itself keep the viewer reachable.
     */
    private WeakReference<SettingsContract.ISettingsContractViewer> viewer;

    public SettingsPresenter(Viewer viewer) {
        // The Viewer must implement ISettingsContractViewer; any other type throws
        // ClassCastException here.
        this.viewer = new WeakReference<SettingsContract.ISettingsContractViewer>((SettingsContract.ISettingsContractViewer) viewer);
    }


    @Override
    public void requestSettingsData() {
        // defer reads getSettingFeeds at subscription time on the db scheduler, rather than when
        // the chain is built.
        Observable
                .defer(new Callable<ObservableSource<List<SettingFeed>>>() {
                    @Override
                    public ObservableSource<List<SettingFeed>> call() throws Exception {
                        return Observable.just(SettingManager.getSettingManager().getSettingFeeds());
                    }
                })
                .compose(RxCompat.<List<SettingFeed>>subscribeOnDb())
                .compose(RxCompat.<List<SettingFeed>>observableOnMain())
                .subscribe(new RxCompatObserver<List<SettingFeed>>() {
                    @Override
                    public void onSubscribeCompat(Disposable disposable) {
                        // The subscription is handed to the base presenter through
                        // attachDisposable.
                        attachDisposable(disposable);
                    }

                    @Override
                    public void onNextCompat(List<SettingFeed> settingResponse) {
                        viewer.get().onRequestSettingsData(settingResponse);
                    }
                });
    }

    @Override
    public void requestSaveSettingsData(int pid, int id) {
        // Not tracked here; completion is reported only through the manager's OnSettingSyncLister,
        // if one is set.
        SettingManager.getSettingManager().requestSelectedSettingsData(pid, id);
    }

}
