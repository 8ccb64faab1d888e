/*
 * Wraps the Phrike DownloadManager behind IDownloadDelegate for PhrikeAppEntity tasks and is
 * exposed as a lazily created singleton. register must run first: it initialises DownloadConfig
 * with a Context, registers the entity table, builds the manager and attaches the listener.
 * downloadManager is the only state and starts null, so until register runs every delegate method
 * throws DownloadException with the null-pointer code. Each method checks its arguments and the
 * manager, then forwards one call to the manager.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike;

import android.content.Context;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike.exception.DownloadException;
import com.dalsaria.ralrerix.videoposter.provider.dal.phrike.PhrikeAppEntity;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.phrike.aidl.contract.PhrikeListener;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.core.DownloadManager;
import com.dalsaria.phrike.db.DBController2;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理者
 */
public class XPhrikeAppCreator implements IDownloadDelegate<PhrikeAppEntity> {
    /**
     * Message code used for every failure thrown here, both for a missing manager and for null or
     * empty arguments.
     */
    private final String EXCEPTION_NULLPOINT_PHRIKE = "_phrike_nullpoint_exception";
    private final String EXCEPTION_TASK_NOT_FOUND = "_phrike_task_not_found_exception";
    private final String EXCEPTION_TASK_ALREADY_EXISTS = "_phrike_task_already_exists_exception";

    /**
     * Set only by register; a second register call builds a new manager and replaces this one.
     */
    private DownloadManager downloadManager;

    public XPhrikeAppCreator() {
    }

    /**
     * Holder is loaded on the first getInstance call, so the instance is created lazily, and JVM
     * class initialisation makes that creation happen once.
     */
    public static XPhrikeAppCreator getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        static XPhrikeAppCreator INSTANCE = new XPhrikeAppCreator();

        private Holder() {
        }
    }

    /**
     * Runs config init and table registration before creating the manager for PhrikeAppEntity,
     * then attaches the listener to that manager.
     */
    public void register(Context context, PhrikeListener listener) {
        DownloadConfig.getInstance().init(context);
        DBController2.getInstance().registerTable(PhrikeAppEntity.class);
        downloadManager = new DownloadManager(PhrikeAppEntity.class);
        downloadManager.register(listener);
    }

    @Override
    public void startDownloadTask(PhrikeAppEntity downloadEntry, boolean isWait) throws DownloadException {
        // A null entry and an unregistered manager throw the same code, so callers cannot tell the
        // two cases apart.
        if (downloadManager == null || downloadEntry == null) {
            throw new DownloadException(EXCEPTION_NULLPOINT_PHRIKE);
        }
        downloadManager.add(downloadEntry);

    }

    @Override
    public void pauseDownloadTask(PhrikeAppEntity downloadEntry) throws DownloadException {
        if (downloadEntry == null || downloadManager == null) {
            throw new DownloadException(EXCEPTION_NULLPOINT_PHRIKE);
        }
        downloadManager.pause(downloadEntry);
    }

    @Override
    public PhrikeAppEntity queryDownloadTaskByID(String id) throws DownloadException {
        if (downloadManager == null) {
            throw new DownloadException(EXCEPTION_NULLPOINT_PHRIKE);
        }
        // An unknown id yields null rather than an exception; a found entry is cast, which relies
        // on the manager having been built for PhrikeAppEntity.
        DownloadEntityParent downloadEntityParent = downloadManager.queryDownloadEntry(id);
        if (downloadEntityParent == null) {
            return null;
        } else {
            return (PhrikeAppEntity) downloadEntityParent;
        }

    }

    @Override
    public void resumeDownloadTask(PhrikeAppEntity downloadEntry) throws DownloadException {
        if (downloadEntry == null || downloadManager == null) {
            throw new DownloadException(EXCEPTION_NULLPOINT_PHRIKE);
        }
        downloadManager.resume(downloadEntry);

    }

    @Override
    public void cancelDownloadTask(PhrikeAppEntity downloadEntry) throws DownloadException {
        if (downloadEntry == null || downloadManager == null) {
            throw new DownloadException(EXCEPTION_NULLPOINT_PHRIKE);
        }
        downloadManager.cancel(downloadEntry);

    }

    @Override
    public void deleteDownloadTaskByID(String id) throws DownloadException {
        if (downloadManager == null) {
            throw new DownloadException(EXCEPTION_NULLPOINT_PHRIKE);
        }
        downloadManager.delete(id);


    }

    @Override
    public void pauseAllDownloadTask() throws DownloadException {
        if (downloadManager == null) {
            throw new DownloadException(EXCEPTION_NULLPOINT_PHRIKE);
        }
        downloadManager.pauseAll();
    }

    @Override
    public void resumeAllDownloadTask() throws DownloadException {
        if (downloadManager == null) {
            throw new DownloadException(EXCEPTION_NULLPOINT_PHRIKE);
        }
        downloadManager.recoverAll();
    }

    @Override
    public void clearAllDownloadTask() throws DownloadException {
        if (downloadManager == null) {
            throw new DownloadException(EXCEPTION_NULLPOINT_PHRIKE);
        }
        downloadManager.clearAllSyc();
    }

    @Override
    public List<PhrikeAppEntity> queryAllDownloadTask() throws DownloadException {
        if (downloadManager == null) {
            throw new DownloadException(EXCEPTION_NULLPOINT_PHRIKE);
        }
        // Unchecked cast: elements are not type-checked here, only when a caller reads them as
        // PhrikeAppEntity.
        return (List<PhrikeAppEntity>) downloadManager.queryAll();
    }

    @Override
    public void startDownloadTasks(List<PhrikeAppEntity> dlEntities) throws DownloadException {

        // A list that CollectionUtil.isEmpty flags is rejected with the null-pointer code as well.
        if (downloadManager == null || CollectionUtil.isEmpty(dlEntities)) {
            throw new DownloadException(EXCEPTION_NULLPOINT_PHRIKE);
        }
        // Copies each entry into a list typed as the parent entity, the form handed to addAll.
        List<DownloadEntityParent> entityParents = new ArrayList<>();
        CollectionUtil._forEach(dlEntities, new CollectionUtil._Collection<PhrikeAppEntity>() {
            @Override
            public void _each(PhrikeAppEntity entry) {
                entityParents.add(entry);
            }
        });
        downloadManager.addAll(entityParents);
    }
}
