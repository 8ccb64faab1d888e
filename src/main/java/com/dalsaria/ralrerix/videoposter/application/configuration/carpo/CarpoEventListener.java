/*
 * Turns installer callbacks into app-wide notifications: most of them post a CarpoEvent on RxBus2
 * carrying the package, the install or uninstall type and a result (start, waiting, failure,
 * cancel), and the start, waiting and failure callbacks also send a market broadcast with a
 * numeric state. A finished install instead deletes the matching download task on the database
 * scheduler. One Intent instance is reused for every broadcast, and its action and extras are
 * rewritten on each send.
 */
package com.dalsaria.ralrerix.videoposter.application.configuration.carpo;

import android.content.Intent;

import com.dalsaria.carpo.paulwalker.OnInstallerListener;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.util.DebugLog;
import com.dalsaria.ralrerix.videoposter.application.VideoPosterApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.carpo.CarpoEvent;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.carpo.EmCarpoEventType;
import com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike.XPhrikeAppCreator;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompat;
import com.ralrerix.ralrerix_base_support.bridge.compat.RxCompatObserver;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CarpoEventListener implements OnInstallerListener {
    private static final String TAG = "CarpoEventListener";
    /**
     * Shared by every sendMarketBroadcast call; each call rewrites the same action and both
     * extras, so values from an earlier package do not remain.
     */
    private Intent intent;

    public CarpoEventListener() {
        this.intent = new Intent();
    }

    @Override
    public void onInstall(final String taskId, final String packageName, String filePath, boolean isNative) {
        // The download-task removal runs on the db scheduler inside doOnNext, before the
        // one-second delay; the delay only postpones the onNext that follows, and the observer
        // ignores it.
        Observable.just("")
                .compose(RxCompat.subscribeOnDb())
                .doOnNext(o -> XPhrikeAppCreator.getInstance().deleteDownloadTaskByID(taskId))
                .delay(1L, TimeUnit.SECONDS)
                .subscribe(new RxCompatObserver<String>() {
                    @Override
                    public void onNextCompat(String o) {

                    }

                    @Override
                    public void onSubscribeCompat(Disposable d) {

                    }
                });
    }

    /**
     * 安装失败事件回调
     */
    @Override
    public void onInstallerFailure(String taskId, String packageName, boolean isInstall, EmInstallerFailedType emInstallerFailedType, String errMsg) {
        // The isInstall flag picks both the event type here and the broadcast state below: an
        // install failure sends 2 and an uninstall failure sends 5.
        RxBus2.get().post(new CarpoEvent(packageName, isInstall ? EmCarpoEventType.INSTALL : EmCarpoEventType.UNINSTALL,
                EmCarpoEventResultType.FAILURE, errMsg));
        if (isInstall) {
            sendMarketBroadcast(packageName, 2);
        } else {
            sendMarketBroadcast(packageName, 5);
        }
        DebugLog.e("======CarpoEvent Listener =======after rxbus2  " + emInstallerFailedType);
    }

    /**
     * 取消安装事件
     */
    @Override
    public void onCancelInstll(String taskId, String packageName) {
        // Cancel events carry true as their last argument, as start and waiting events do, while
        // failure events carry the error message there instead.
        RxBus2.get().post(new CarpoEvent(packageName, EmCarpoEventType.INSTALL, EmCarpoEventResultType.CANCEL, true));
    }

    /**
     * 取消卸载事件
     */
    @Override
    public void onCancelUninstall(String taskId, String packageName) {
        RxBus2.get().post(new CarpoEvent(packageName, EmCarpoEventType.UNINSTALL, EmCarpoEventResultType.CANCEL, true));
    }

    @Override
    public void onUninstall(String taskId, String packageName) {
    }

    /**
     * 安装执行事件回调
     */
    @Override
    public void onInstallerExecing(String taskId, String packageName, boolean isInstall) {
        // Start maps to state 1 for install and to 4 for uninstall.
        RxBus2.get().post(new CarpoEvent(packageName, isInstall ? EmCarpoEventType.INSTALL : EmCarpoEventType.UNINSTALL,
                EmCarpoEventResultType.START, true));
        if (isInstall) {
            sendMarketBroadcast(packageName, 1);
        } else {
            sendMarketBroadcast(packageName, 4);
        }
    }

    /**
     * 安装等待事件回调
     */
    @Override
    public void onInstallerWaiting(String taskId, String packageName, boolean isInstall) {
        // Waiting maps to state 3 for install and to 6 for uninstall, which completes the scheme:
        // states 1–3 are for install and 4–6 for uninstall.
        RxBus2.get().post(new CarpoEvent(packageName, isInstall ? EmCarpoEventType.INSTALL : EmCarpoEventType.UNINSTALL,
                EmCarpoEventResultType.WAITING, true));
        if (isInstall) {
            sendMarketBroadcast(packageName, 3);
        } else {
            sendMarketBroadcast(packageName, 6);
        }
    }

    /**
     * Sends the market install broadcast through the application instance with the extras "state"
     * and "packagename"; the action is the same for install and uninstall, so a receiver can only
     * tell them apart by the state value.
     */
    private void sendMarketBroadcast(String packageName, int state) {
        intent.setAction("com.dalsaria.ralrerix.market.install");
        intent.putExtra("state", state);
        intent.putExtra("packagename", packageName);
        VideoPosterApplication.instance.sendBroadcast(intent);
        getClass().getSimpleName();
    }
}
