package com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike;

import com.dalsaria.ralrerix.videoposter.provider.bll.inject.phrike.exception.DownloadException;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;

import java.util.List;

/**
 * 下载代理
 */

public interface IDownloadDelegate<T extends DownloadEntityParent> {

    /**
     * 开始下载
     */
    void startDownloadTask(T downloadEntry, boolean isWait) throws DownloadException;

    /**
     * 暂停下载
     */
    void pauseDownloadTask(T downloadEntry) throws DownloadException;

    /**
     * 根据ID查询任务
     */
    T queryDownloadTaskByID(String id) throws DownloadException;

    /**
     * 恢复下载
     */
    void resumeDownloadTask(T downloadEntry) throws DownloadException;

    /**
     * 取消下载任务
     */
    void cancelDownloadTask(T downloadEntry) throws DownloadException;

    /**
     * 根据ID删除下载任务
     */
    void deleteDownloadTaskByID(String id) throws DownloadException;

    /**
     * 暂停所有任务
     */
    void pauseAllDownloadTask() throws DownloadException;

    /**
     * 恢复所有任务
     */
    void resumeAllDownloadTask() throws DownloadException;

    /**
     * 删除所有下载任务
     */
    void clearAllDownloadTask() throws DownloadException;

    /**
     * 查询所有下载任务
     */
    List<T> queryAllDownloadTask() throws DownloadException;

    /**
     * 批量添加下载任务
     */
    void startDownloadTasks(List<T> dlEntities) throws DownloadException;
}
