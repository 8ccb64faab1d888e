package com.dalsaria.phrike.core;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dalsaria.phrike.aidl.contract.PhrikeListener;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.db.DBController2;
import com.dalsaria.phrike.exception.PhrikeException;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The download manager of one entity class: sends each request to PhrikeDownloadService as an
 * action code (1 add, 2 pause, 3 resume, 4 cancel, 5 pause all, 7 add all, 8 cancel all,
 * 9 delete) and reads the stored entries. The same as PhrikeApkStrategyManager for any class.
 */
public class DownloadManager {

    protected final Class cls;
    protected Context context;
    private long mLastOperatedTime;

    public DownloadManager(Class<? extends DownloadEntityParent> cls) {
        this.cls = cls;
        this.context = DownloadConfig.getInstance().getContext();
    }

    public Context getContext() {
        checkRegister();
        return context;
    }

    public void register(PhrikeListener listener) {
        if (context != null) {
            context.startService(new Intent(context, PhrikeDownloadService.class));
            DataChanger.getInstance().addPhrikeListener(cls, listener);
        } else {
            throw new PhrikeException("you must call init first for downloadConfig in application");
        }
    }

    public void unRegister() {
        DataChanger.getInstance().removePhrikeListener(cls);
    }

    public void add(DownloadEntityParent entity) {
        if (!checkIfExecutable()) return;
        send(1, entity);
    }

    public void addAll(List<DownloadEntityParent> entities) {
        if (!checkIfExecutable()) return;
        sendAll(7, entities);
    }

    public void pause(DownloadEntityParent entity) {
        if (!checkIfExecutable()) return;
        send(2, entity);
    }

    public void resume(DownloadEntityParent entity) {
        if (!checkIfExecutable()) return;
        send(3, entity);
    }

    public void cancel(DownloadEntityParent entity) {
        if (!checkIfExecutable()) return;
        send(4, entity);
    }

    public void cancelAll(List<? extends DownloadEntityParent> entities) {
        if (!checkIfExecutable()) return;
        sendAll(8, entities);
    }

    public void pauseAll() {
        if (!checkIfExecutable()) return;
        send(5, null);
    }

    public void delete(String downloadId) {
        DownloadEntityParent entry = queryDownloadEntry(downloadId);
        if (entry != null) {
            send(9, entry);
        }
    }

    /**
     * Starts again every stored download that is not complete.
     */
    public void recoverAll() {
        List<DownloadEntityParent> unfinished = new ArrayList<>();
        for (Object o : queryAll()) {
            DownloadEntityParent entry = (DownloadEntityParent) o;
            if (entry.getDownloadStatus() != DownloadStatus.completed) {
                unfinished.add(entry);
            }
        }
        if (!unfinished.isEmpty()) {
            sendAll(7, unfinished);
        }
    }

    public boolean clearAllSyc() {
        checkRegister();
        for (Object o : queryAll()) {
            DownloadEntityParent entity = (DownloadEntityParent) o;
            File file = DownloadConfig.getInstance().getDownloadFile(cls, entity.getDownloadId());
            if (file != null && file.exists()) {
                file.delete();
            }
            DBController2.getInstance().delete(cls, entity);
        }
        return true;
    }

    public DownloadEntityParent queryDownloadEntry(String downloadId) {
        checkRegister();
        DownloadEntityParent entity = (DownloadEntityParent) DBController2.getInstance().queryDownloadById(cls, downloadId);
        checkDownloadEntryStatus(entity);
        return entity;
    }

    @SuppressWarnings("unchecked")
    public List queryAll() {
        checkRegister();
        List<DownloadEntityParent> list = DBController2.getInstance().queryAll(cls);
        for (DownloadEntityParent entity : list) {
            checkDownloadEntryStatus(entity);
        }
        return list;
    }

    /**
     * A completed entry whose file is gone or has the wrong length goes back to idle.
     */
    private void checkDownloadEntryStatus(DownloadEntityParent entity) {
        if (entity != null && entity.getDownloadStatus() == DownloadStatus.completed) {
            File file = new File(entity.getDownloadFilePath());
            if (!file.exists() || file.length() != entity.getTotalLength()) {
                if (file.exists()) {
                    file.delete();
                }
                entity.setDownloadFilePath("");
                entity.setCurrentLength(0L);
                entity.setDownloadStatus(DownloadStatus.idle);
                DBController2.getInstance().newOrUpdate(entity);
            }
        }
    }

    private boolean checkIfExecutable() {
        long current = System.currentTimeMillis();
        if (current - mLastOperatedTime > DownloadConfig.getInstance().getMinOperateInterval()) {
            mLastOperatedTime = current;
            return true;
        }
        return false;
    }

    protected void checkRegister() {
        if (context == null) throw new PhrikeException("you must register downloadConfig first in application");
        if (cls == null) throw new PhrikeException("you must register your downloadEntity class for this downloadManager");
    }

    private void send(int action, DownloadEntityParent entity) {
        checkRegister();
        Intent service = new Intent(context, PhrikeDownloadService.class);
        if (entity != null) {
            service.putExtra("key_download_entry", (Serializable) entity);
        }
        service.putExtra("key_download_action", action);
        service.putExtra("key_download_class", cls);
        context.startService(service);
    }

    private void sendAll(int action, @NonNull List<? extends DownloadEntityParent> entities) {
        checkRegister();
        Intent service = new Intent(context, PhrikeDownloadService.class);
        service.putExtra("key_download_all_entry", new ArrayList<>(entities));
        service.putExtra("key_download_action", action);
        service.putExtra("key_download_class", cls);
        context.startService(service);
    }
}
