/*
 * Bound service that exposes the PhrikeDownloadManager AIDL interface and forwards every call to
 * one of two managers. Methods taking PhrikeDownloadApkEntity go to the apk strategy manager, and
 * the *File variants go to the file strategy manager. onCreate runs before onBind, so both
 * managers exist before any binder call arrives. The same listener is registered with both
 * managers. Calls from other processes arrive on binder pool threads, so the managers can be
 * entered from several threads at once.
 */
package com.dalsaria.phrike.aidlmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.dalsaria.phrike.aidl.PhrikeDownloadManager;
import com.dalsaria.phrike.aidl.contract.PhrikeListener;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadApkEntity;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadEntity;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadFileEntity;
import com.dalsaria.phrike.core.PhrikeApkStrategyManager;
import com.dalsaria.phrike.core.PhrikeFileStrategyManager;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.db.DBController2;

import java.util.List;

/**
 * 下载管理的服务
 */
public class PhrikeDownloadBindService extends Service {

    public static final String TAG = "PhrikeDownloadBindService";

    /**
     * Created in init and used by every apk-related binder method.
     */
    private PhrikeApkStrategyManager apkDownloadManager;
    private PhrikeFileStrategyManager fileDownloadManager;

    public PhrikeDownloadBindService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each binder method forwards straight to a manager and adds no checks of its own, except
        // addAll.
        return new PhrikeDownloadManager.Stub() {
            @Override
            public void add(PhrikeDownloadApkEntity downloadEntity) {
                apkDownloadManager.add(downloadEntity);
            }

            @Override
            public void addFile(PhrikeDownloadFileEntity downloadEntity) {
                fileDownloadManager.add(downloadEntity);
            }

            @Override
            public void addAll(List<PhrikeDownloadApkEntity> downloadEntity) {
                // A null or empty list is dropped here; the cancelAll and pauseAll methods pass
                // their arguments on without such a check.
                if(downloadEntity == null || downloadEntity.size() == 0)
                    return;
                apkDownloadManager.addAll(downloadEntity);
            }

            @Override
            public void cancel(PhrikeDownloadApkEntity downloadEntity) {
                apkDownloadManager.cancel(downloadEntity);
            }

            @Override
            public void cancelFile(PhrikeDownloadFileEntity downloadEntity) {
                fileDownloadManager.cancel(downloadEntity);
            }

            @Override
            public void cancelAll(List<PhrikeDownloadApkEntity> downloadEntitys) {
                apkDownloadManager.cancelAll(downloadEntitys);
            }

            @Override
            public void cancelAllFile(List<PhrikeDownloadFileEntity> downloadEntitys) {
                fileDownloadManager.cancelAll(downloadEntitys);
            }

            @Override
            public void pause(PhrikeDownloadApkEntity downloadEntity) {
                apkDownloadManager.pause(downloadEntity);
            }

            @Override
            public void pauseFile(PhrikeDownloadFileEntity downloadEntity) {
                fileDownloadManager.pause(downloadEntity);
            }

            @Override
            public void pauseAll(List<PhrikeDownloadApkEntity> downloadEntitys) {
                // The list argument is ignored: every apk task in the manager is paused, not only
                // the listed ones.
                apkDownloadManager.pauseAll();
            }

            @Override
            public void pauseAllFile(List<PhrikeDownloadFileEntity> downloadEntitys) {
                // As with pauseAll, the list is ignored and every file task is paused.
                fileDownloadManager.pauseAll();
            }

            @Override
            public void resume(PhrikeDownloadApkEntity downloadEntity) {
                apkDownloadManager.resume(downloadEntity);
            }

            @Override
            public void resumeFile(PhrikeDownloadFileEntity downloadEntity) {
                fileDownloadManager.resume(downloadEntity);
            }

            @Override
            public PhrikeDownloadApkEntity  queryDownloadApkEntity(String id) {
                // Looks up the apk entity by id through the manager and returns whatever it finds
                // to the calling process.
                return apkDownloadManager.queryDownloadEntry(id);
            }

            @Override
            public PhrikeDownloadFileEntity  queryDownloadFileEntity(String id) throws RemoteException {
                return fileDownloadManager.queryDownloadEntry(id);
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init must run here, before any binding, so that the managers and the configuration are
        // ready.
        init();
    }

    private void init() {
        // Other apps bind here without this app having set the library up.
        DownloadConfig.getInstance().init(getApplicationContext());
        // registerTable returns the controller, so both entity classes are registered in one
        // chained call.
        DBController2.getInstance()
                .registerTable(PhrikeDownloadEntity.class)
                .registerTable(PhrikeDownloadApkEntity.class);
        apkDownloadManager = new PhrikeApkStrategyManager();
        // The listener field is assigned in the constructor, before onCreate, so it is non-null
        // when it is registered here.
        apkDownloadManager.register(phrikeListener);
        fileDownloadManager = new PhrikeFileStrategyManager();
        // The file manager shares the same listener instance as the apk manager.
        fileDownloadManager.register(phrikeListener);
    }

    /**
     * Every callback is empty, so events from either manager are received and dropped.
     */
    private PhrikeListener phrikeListener = new PhrikeListener() {

        @Override
        public void onPhrikeStart(DownloadEntityParent entity) {
        }

        @Override
        public void onPhrikeConnect(DownloadEntityParent entity) {

        }

        @Override
        public void onPhrikeTrace(DownloadEntityParent entity, String message) {

        }

        @Override
        public void onPhrikeUpdate(DownloadEntityParent entity) {

        }

        @Override
        public void onPhrikeError(DownloadEntityParent entity) {

        }

        // curTryTime is supplied by the manager on completion and is not used here.
        @Override
        public void onPhrikeComplete(DownloadEntityParent entity, int curTryTime) {


        }

        @Override
        public void onPhrikeException(DownloadEntityParent entity, String msg) {

        }

        @Override
        public void onPhrikeNoSpace(DownloadEntityParent entity) {

        }

        @Override
        public void onPhrikeIOException(DownloadEntityParent entity, String msg) {

        }

    };

}
