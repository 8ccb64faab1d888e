/*
 * Client-side front end for downloads of PhrikeDownloadApkEntity. Each command method packs an
 * entity or list, a numeric action code and the entity class into an Intent and starts
 * PhrikeDownloadService, which dispatches on that code. Queries skip the service and read
 * DBController2 directly. Before returning a completed entry, they reset it if its file is gone or
 * has the wrong length. Most commands first pass a shared time throttle and a registration check
 * that needs the context captured from DownloadConfig when the singleton is built, so
 * DownloadConfig must be initialised before the first getInstance call; unRegister clears that
 * context again.
 */
package com.dalsaria.phrike.core;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dalsaria.phrike.aidl.contract.PhrikeListener;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;
import com.dalsaria.phrike.aidl.entity.PhrikeDownloadApkEntity;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.db.DBController2;
import com.dalsaria.phrike.exception.PhrikeException;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class PhrikeApkStrategyManager {
    /**
     * Sent as key_download_class with every command and used as the key for listeners, database
     * rows and file lookups; the service keeps a separate task map and waiting queue for each
     * class.
     */
    private Class cls =PhrikeDownloadApkEntity.class ;
    public static PhrikeApkStrategyManager instance;
    private DataWatcher dataWatcher;
    /**
     * 最后一次操作的时间
     */
    private long mLastOperatedTime;

    private Context context;

    /**
     * Built on the first call, so the context is whatever DownloadConfig holds at that moment.
     */
    public static PhrikeApkStrategyManager getInstance() {
        if (instance == null) {
            instance = new PhrikeApkStrategyManager();
        }
        return instance;
    }

    /**
     * The context is read only here; if DownloadConfig has no context yet, it stays null for this
     * instance and every checkRegister call throws.
     */
    public PhrikeApkStrategyManager() {
        this.context = DownloadConfig.getInstance().getContext();
    }

    public Context getContext() {
        checkRegister();
        return context;
    }

    /**
     * 开始下载多条
     */
    public void addAll(List<PhrikeDownloadApkEntity> tList) {
        if (!checkIfExecutable()) return;
        checkRegister();
        Intent service = new Intent(context, PhrikeDownloadService.class);
        // The service reads this list only together with action 7 or 8; an empty list is ignored
        // there.
        service.putExtra("key_download_all_entry", (Serializable) tList);
        // Action 1 is handled by the service's single-entry branch (addDownload); the list fields
        // are absent, so its list branch does nothing.
        service.putExtra("key_download_action", 7);
        service.putExtra("key_download_class", cls);
        context.startService(service);
    }

    /**
     * 取消多条
     */
    public void cancelAll(List<PhrikeDownloadApkEntity> tList) {
        if (!checkIfExecutable()) return;
        Intent service = new Intent(context, PhrikeDownloadService.class);
        service.putExtra("key_download_all_entry", (Serializable) tList);
        // Action 8 makes the service cancel each entry: it deletes the partial file, marks the
        // entry cancelled and posts that status.
        service.putExtra("key_download_action", 8);
        service.putExtra("key_download_class", cls);
        context.startService(service);
    }

    public void add(PhrikeDownloadApkEntity entity) {
        if (!checkIfExecutable()) return;
        checkRegister();
        Intent service = new Intent(context, PhrikeDownloadService.class);
        service.putExtra("key_download_entry", (Serializable) entity);
        service.putExtra("key_download_action", 1);
        service.putExtra("key_download_class", cls);
        context.startService(service);
    }

    /**
     * Accepts a call only if more than the configured interval has passed since the last accepted
     * one, and only accepted calls move the timestamp. Example with a 500 ms interval and the last
     * accepted call at t=1000: a call at t=1300 gives 300, which is not greater than 500, so it is
     * dropped silently; a call at t=1600 gives 600 and is accepted. A gap of exactly 500 is also
     * rejected. The first call always passes because mLastOperatedTime starts at 0.
     */
    private boolean checkIfExecutable() {
        long current = System.currentTimeMillis();
        if (current - mLastOperatedTime > DownloadConfig.getInstance().getMinOperateInterval()) {
            mLastOperatedTime = current;
            return true;
        } else {
            return false;
        }
    }

    private void checkRegister() {
        if (context == null) throw new PhrikeException("you must register downloadConfig first in application");
        if (cls == null) throw new PhrikeException("you must register your downloadEntity class for this downloadManager");
    }

    /**
     * Looks the entry up first, so an unknown id does nothing and a stale completed entry is reset
     * before it is deleted.
     */
    public <T> void delete(String downloadId) {
        PhrikeDownloadApkEntity entry = queryDownloadEntry(downloadId);
        if (entry != null) {
            delete(entry);
        }
    }

    /**
     * This path has no throttle, so a delete sent right after another command still reaches the
     * service as action 9.
     */
    public void delete(@NonNull PhrikeDownloadApkEntity entity) {
        checkRegister();
        Intent service = new Intent(context, PhrikeDownloadService.class);
        service.putExtra("key_download_entry", (Serializable) entity);
        service.putExtra("key_download_class", cls);
        service.putExtra("key_download_action", 9);
        context.startService(service);
    }

    /**
     * An id with no database row is ignored without error.
     */
    public void pause(String downloadId) {
        PhrikeDownloadApkEntity entry = queryDownloadEntry(downloadId);
        if (entry != null) {
            pause(entry);
        }
    }

    public void pause(PhrikeDownloadApkEntity entity) {
        if (!checkIfExecutable()) return;
        checkRegister();
        Intent service = new Intent(context, PhrikeDownloadService.class);
        service.putExtra("key_download_entry", (Serializable) entity);
        service.putExtra("key_download_class", cls);
        service.putExtra("key_download_action", 2);
        context.startService(service);
    }

    public void resume( PhrikeDownloadApkEntity entity) {
        if (!checkIfExecutable()) return;
        checkRegister();
        Intent service = new Intent(context, PhrikeDownloadService.class);
        service.putExtra("key_download_entry", (Serializable) entity);
        service.putExtra("key_download_class", cls);
        service.putExtra("key_download_action", 3);
        context.startService(service);
    }


    public void cancel( PhrikeDownloadApkEntity entity) {
        if (!checkIfExecutable()) return;
        checkRegister();
        Intent service = new Intent(context, PhrikeDownloadService.class);
        service.putExtra("key_download_entry", (Serializable) entity);
        service.putExtra("key_download_class", cls);
        service.putExtra("key_download_action", 4);
        context.startService(service);
    }

    /**
     * Action 5 sends no entry; the service pauses both the waiting and the running tasks of this
     * class.
     */
    public void pauseAll() {
        if (!checkIfExecutable()) return;
        checkRegister();
        Intent service = new Intent(context, PhrikeDownloadService.class);
        service.putExtra("key_download_class", cls);
        service.putExtra("key_download_action", 5);
        context.startService(service);
    }


    /**
     * 同步清除所有数据
     */
    public boolean clearAllSyc() {
        // Runs on the calling thread and does not go through the service. For each stored entry it
        // deletes the downloaded file and then the database row, and it returns true on every path
        // that finishes. Running tasks are not stopped here.
        checkRegister();
        List<PhrikeDownloadApkEntity> tList = queryAll();
        if (tList == null) {
            return true;
        }
        for (PhrikeDownloadApkEntity entity : tList) {
            // These resets change only the loaded objects; the row itself is removed below.
            entity.setCurrentLength(0l);
            entity.setIsPaused(false);
            entity.setIsCanceled(false);
            entity.setDownloadFilePath("");
            File file =DownloadConfig.getInstance().getDownloadFile(cls, entity.getDownloadId());
            if (file!=null&&file.exists()) {
                file.delete();
            }
            DBController2.getInstance().delete(cls, entity);
        }
        return true;
    }

    /**
     * 注册DownloadManager
     */
    public void register(PhrikeListener mPhrikeListener) {
        // Starting the service with no extras makes onStartCommand find action -1 and no list, so
        // it only makes sure the service is running. The listener is stored per entity class.
        if (context != null) {
            Intent service = new Intent(context, PhrikeDownloadService.class);
            context.startService(service);
            DataChanger.getInstance().addPhrikeListener(cls, mPhrikeListener);
        } else {
            throw new PhrikeException("you must register downloadConfig first in application");
        }
    }

    /**
     * 注销DownloadManager
     */
    public void unRegister() {
        // Always removes the listener for this class. The rest acts only when dataWatcher is set;
        // it clears context, after which every checkRegister-guarded call throws.
        DataChanger.getInstance().removePhrikeListener(cls);
        if (dataWatcher != null) {
            DataChanger.getInstance().deleteObserver(dataWatcher);
            dataWatcher = null;
            context = null;
        }
    }

    /**
     * 根据id查询
     */
    public PhrikeDownloadApkEntity queryDownloadEntry(String downloadId) {
        checkRegister();
        PhrikeDownloadApkEntity entity = DBController2.getInstance().queryDownloadById(PhrikeDownloadApkEntity.class, downloadId);
        checkDownloadEntryStatus(entity);
        return entity;
    }

    /**
     * 校验已完成的条目对应的文件是否完整，不完整则重置为idle
     */
    private void checkDownloadEntryStatus(PhrikeDownloadApkEntity entity) {
        // Only completed entries are checked; entries with any other status are returned
        // unchanged.
        if (entity != null)
            switch (entity.getDownloadStatus()) {
                case completed:
                    File file = new File(entity.getDownloadFilePath());
                    // Example: totalLength 1000 with an 800-byte file at the recorded path means
                    // the entry goes back to idle, with path "" and currentLength 0, and is saved.
                    // The file deleted is the one DownloadConfig maps to the id, not the recorded
                    // path.
                    if (!file.exists() || file.length() != entity.getTotalLength()) {
                        File checkFile = DownloadConfig.getInstance().getDownloadFile(cls, entity.getDownloadId());
                        if (checkFile.exists()) {
                            checkFile.delete();
                        }
                        entity.setDownloadFilePath("");
                        entity.setCurrentLength(0l);
                        entity.setDownloadStatus(DownloadStatus.idle);
                        DBController2.getInstance().newOrUpdate(entity);
                    }
                    break;
            }
    }

    /**
     * 查询所有的下载条目
     */
    public List<PhrikeDownloadApkEntity> queryAll() {
        checkRegister();
        List<PhrikeDownloadApkEntity> phrikeDownloadApkEntityList = DBController2.getInstance().queryAll(cls);
        // Each entry is checked in turn, so a plain query can delete files and write database
        // rows.
        for (PhrikeDownloadApkEntity phrikeDownloadApkEntity : phrikeDownloadApkEntityList
                ) {
            checkDownloadEntryStatus(phrikeDownloadApkEntity);
        }
        return phrikeDownloadApkEntityList;
    }

    /**
     * 获取下载文件夹路径
     */
    public String getDownloadFolderPath() {
        checkRegister();
        return downloadFolderPath;
    }

    /**
     * 设置下载文件夹路径
     *
     * @param downloadFolderPath 文件夹路径
     */
    public void setDownloadFolderPath(String downloadFolderPath) {
        checkRegister();
        this.downloadFolderPath = downloadFolderPath;
    }

    /**
     * Only stored and returned by these accessors; file locations in this class come from
     * DownloadConfig.getDownloadFile.
     */
    private String downloadFolderPath;


}
