/*
 * Lets callers start and stop WebService and receive its results on the Android main thread.
 * WebService reports what happens by posting RxFastFileEvent objects to the RxBus2 bus.
 * listenFileUpload subscribes to that bus and maps each event type onto a call of
 * OnWebServerListener. The subscription it returns must be kept and later handed to unregister so
 * the bus drops it.
 */
package com.dalsaria.ralrerix.videoposter.service;

import android.content.Context;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.RxFastFileEvent;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;
import com.ralrerix.ralrerix_base_support.rxbus.RxBusSubscription;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ServerOperateManager {

    // start the server
    public static void start(Context context) {
        WebService.start(context);
    }

    // stop the server
    public static void stop(Context context) {
        WebService.stop(context);
    }

    /**
     * Registers on the bus for RxFastFileEvent before subscribing, so events posted after this
     * call reach the listener; switching to the main thread lets the listener touch views
     * directly.
     */
    public static RxBusSubscription<RxFastFileEvent> listenFileUpload(final OnWebServerListener onWebServerListener) {
        RxBusSubscription<RxFastFileEvent> subscription = RxBus2.get().register(RxFastFileEvent.class);
        subscription.getProcessor()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscription.new RestrictedSubscriber<RxFastFileEvent>() {
                @Override
                public final void onNextCompat(RxFastFileEvent fastFileEvent) {
                    // A null listener is allowed; events are then consumed and dropped.
                    if (onWebServerListener == null) {
                        return;
                    }
                    // Types other than the three checked below fall through with no callback.
                    int type = fastFileEvent.getType();
                    if (type == RxFastFileEvent.TYPE_SERVER_STARTED) {
                        onWebServerListener.onStartServer(fastFileEvent.getIp(), fastFileEvent.getPort());
                        return;
                    }
                    if (type == RxFastFileEvent.TYPE_PORT_OCCUPIED) {
                        onWebServerListener.portIsOccupied();
                        return;
                    }
                    if (type == RxFastFileEvent.TYPE_UPLOAD_SUCCESS) {
                        onWebServerListener.successfulFileUpload(fastFileEvent.getPath());
                        return;
                    }
                }
            });
        return subscription;
    }

    /**
     * Accepts null, so it can be called even when listenFileUpload never returned a subscription.
     */
    public static void unregister(RxBusSubscription<RxFastFileEvent> subscription) {
        if (subscription != null) {
            RxBus2.get().unregister(RxFastFileEvent.class, subscription);
        }
    }

    /**
     * @des web服务器运行的回调
     */
    public interface OnWebServerListener {

        void onError(int error);

        void onStartServer(String ip, int port);

        void portIsOccupied();

        // 成功的上传文件
        void successfulFileUpload(String filePath);
    }
}
