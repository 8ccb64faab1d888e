/*
 * Process-wide singleton that holds download settings and works out where downloaded files live.
 * The settings are plain unsynchronized fields: task and thread limits, a minimum operation
 * interval and a flag to recover downloads after a restart. The three-argument getDownloadFile
 * first reuses the path stored in the database for the entity. Otherwise it chooses a folder,
 * either the one set through setDownloadFolderPath or the first writable location with enough free
 * space, and creates a file there named by the md5 of the given name. init must be called with a
 * context before any method that calls checkRegister, or PhrikeException is thrown.
 */
package com.dalsaria.phrike.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.db.DBController2;
import com.dalsaria.phrike.exception.PhrikeException;
import com.dalsaria.phrike.util.FileUtilities;
import com.dalsaria.phrike.util.PhrikeSdCardUtil;

import java.io.File;
import java.io.IOException;

/**
 * 下载的配置管理的类
 */
public class DownloadConfig {

    /**
     * volatile makes double-checked locking in getInstance publish a fully constructed instance to
     * other threads; the lint warning is suppressed because the singleton keeps a Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile DownloadConfig instance;
    private Context context;

    /**
     * init can be called again at any time, and the last context passed wins; the service passes
     * the application context.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 单例模式
     */
    private DownloadConfig() {
    }

    /**
     * The unsynchronized first check avoids locking after creation, and the second check inside
     * the lock stops two threads from each creating an instance.
     */
    public static DownloadConfig getInstance() {
        if (instance == null) {
            synchronized (DownloadConfig.class) {
                if (instance == null) {
                    instance = new DownloadConfig();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 最大任务的数量
     */
    private int max_download_tasks = 1;
    /**
     * 最大线程的数量
     */
    private int max_download_threads = 1;
    /**
     * 最小的时间间隔设定
     */
    private int min_operate_interval = 400;

    public int getMaxDownloadTasks() {
        return max_download_tasks;
    }

    public void setMaxDownloadTasks(int max_download_tasks) {
        this.max_download_tasks = max_download_tasks;
    }

    public int getMaxDownloadThreads() {
        return max_download_threads;
    }

    public void setMaxDownloadThreads(int max_download_threads) {
        this.max_download_threads = max_download_threads;
    }

    public int getMinOperateInterval() {
        return min_operate_interval;
    }

    public void setMinOperateInterval(int min_operate_interval) {
        this.min_operate_interval = min_operate_interval;
    }

    /**
     * 是否在重启之后恢复下载
     */
    private boolean recoverDownloadWhenStart = true;

    public boolean isRecoverDownloadWhenStart() {
        return recoverDownloadWhenStart;
    }

    public void setRecoverDownloadWhenStart(boolean recoverDownloadWhenStart) {
        this.recoverDownloadWhenStart = recoverDownloadWhenStart;
    }

    /**
     * 根据数据库中记录的下载路径获取文件，不存在时创建
     */
    @Nullable
    public File getDownloadFile(Class<? extends DownloadEntityParent> type, String downloadId) {
        // Fetches the stored entity of the given type by id, so the file path comes from the
        // database record.
        DownloadEntityParent downloadEntity = DBController2.getInstance().queryDownloadById(type, downloadId);
        File file = null;
        // Returns null when there is no record or its path is empty, which tells the
        // three-argument overload to choose a new location.
        if (downloadEntity != null && !TextUtils.isEmpty(downloadEntity.getDownloadFilePath())) {
            file = new File(downloadEntity.getDownloadFilePath());
            // A recorded but missing file is recreated empty; an IOException is only printed, and
            // the File is returned even if creation failed.
            if (!file.exists()) {
                try {
                    PhrikeSdCardUtil.grantFileAccess(downloadEntity.getDownloadFilePath());
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        }

        return file;
    }

    /**
     * 文件夹名字
     */
    private String folderName = "/dangbeimarket_download_sdk";

    public String getSdcardRoot() {
        return sdcardRoot;
    }

    private void setSdcardRoot(String sdcardRoot) {
        this.sdcardRoot = sdcardRoot;
    }

    /**
     * Starts empty and is overwritten with the folder that getDownloadFile last resolved.
     */
    private String sdcardRoot = "";

    /**
     * 剩余内存的控制
     */
    private int sdcardReserver = 200;

    /**
     * 获取下载文件，文件名取 file_name 的 md5
     */
    public File getDownloadFile(Class<? extends DownloadEntityParent> type, String downloadId, String file_name) {
        // getDownloadFile checks registration first, even when the database already holds a usable
        // path.
        checkRegister();
        File file = getInstance().getDownloadFile(type, downloadId);
        // Reusing the recorded file keeps later writes for this entity on the same path.
        if (file != null && file.exists()) {
            return file;
        }
        // A folder set explicitly wins over the automatic search; for example, after
        // setDownloadFolderPath("/x"), files go into /x.
        String downloadFolderPath = this.downloadFolderPath;
        if (TextUtils.isEmpty(downloadFolderPath)) {
            downloadFolderPath = getDownloadFolder();
        }

        // Reached when no folder could be resolved, in which case null is returned.
        if (TextUtils.isEmpty(downloadFolderPath)) {
            return file;
        }

        // Records the folder actually used so that getSdcardRoot reports it.
        if (!downloadFolderPath.equals(getInstance().getSdcardRoot())) {
            getInstance().setSdcardRoot(downloadFolderPath);
        }

        File downloadFolder = new File(downloadFolderPath);
        // The result of mkdirs is ignored; if the folder cannot be made, the createNewFile below
        // fails and the exception is printed.
        downloadFolder.mkdirs();
        PhrikeSdCardUtil.grantFileAccess(downloadFolderPath);
        // The same file_name always maps to the same md5 name, so two entities passing the same
        // name share one file in a folder.
        file_name = FileUtilities.getMd5FileName(file_name);
        file = new File(downloadFolderPath, file_name);
        // Failures are printed only; the File is returned whether or not it exists on disk.
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            PhrikeSdCardUtil.grantFileAccess(file.getPath());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 获取下载的文件夹的地址
     */
    private String getDownloadFolder() {
        // Tries candidates in order and returns the first that passes isAllowWrite. With external
        // storage mounted, the order is the public Downloads folder, folderName under the storage
        // root, the app's external Downloads folder, then the app's external cache. Otherwise it
        // is the system download cache, then the app's cache folder.
        checkRegister();
        String storagePath = "";
        String extStorageState = android.os.Environment.getExternalStorageState();
        // Determine if the external storage is available
        boolean useInternal = TextUtils.isEmpty(extStorageState)
                || !extStorageState
                .equals(android.os.Environment.MEDIA_MOUNTED);

        File tempFolder = null;
        if (!useInternal) {
            // try the public download dir
            tempFolder = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (tempFolder != null) {
                String tempPath = tempFolder.getAbsolutePath();
                if (isAllowWrite(tempPath)) {
                    // Most candidates get a trailing slash, but the storage-root plus folderName
                    // path gets none.
                    storagePath = tempPath + "/";
                    return storagePath;
                }
            }

            // try a folder under the external storage root
            tempFolder = android.os.Environment.getExternalStorageDirectory();
            if (tempFolder != null) {
                String tempPath = tempFolder.getAbsolutePath()
                        + getInstance().folderName;
                if (isAllowWrite(tempPath)) {
                    storagePath = tempPath;
                    return storagePath;
                }
            }

            // try the app's external download dir
            if (context != null) {
                tempFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (tempFolder != null) {
                    String tempPath = tempFolder.getAbsolutePath();
                    if (isAllowWrite(tempPath)) {
                        storagePath = tempPath + "/";
                        return storagePath;
                    }
                }
                // try the app's external cache dir
                tempFolder = context.getExternalCacheDir();
                if (tempFolder != null) {
                    String tempPath = tempFolder.getAbsolutePath();
                    if (isAllowWrite(tempPath)) {
                        storagePath = tempPath + "/";
                        return storagePath;
                    }
                }
            }

        } else {

            // try the system download cache dir
            tempFolder = Environment.getDownloadCacheDirectory();
            if (tempFolder != null) {
                String tempPath = tempFolder.getAbsolutePath();
                if (isAllowWrite(tempPath)) {
                    storagePath = tempPath + "/";
                    return storagePath;
                }
            }

            // try the app's internal cache dir
            tempFolder = context.getCacheDir();
            if (tempFolder != null) {
                String tempPath = tempFolder.getAbsolutePath();
                if (isAllowWrite(tempPath)) {
                    storagePath = tempPath + "/";
                    return storagePath;
                }
            }
        }


        // The fallback below skips isAllowWrite, so the app cache folder is returned even when it
        // is full or unwritable.
        if (context == null) {
            return null;
        }

        // fall back to the app's internal cache dir
        tempFolder = context.getCacheDir();
        storagePath = tempFolder.toString() + "/";

        return storagePath;

    }

    private boolean isAllowWrite(String filePath) {
        checkRegister();
        // Checked in short-circuit order: a non-empty path, then a writability probe, then free
        // space strictly above sdcardReserver (200).
        return !TextUtils.isEmpty(filePath)
                && PhrikeSdCardUtil.checkFsWritable(filePath)
                && PhrikeSdCardUtil.getSDFreeSize(filePath) > sdcardReserver;
    }

    private void checkRegister() {
        // context is set only through init, so this throws until init has been called with a
        // non-null context.
        if (context == null)
            throw new PhrikeException("you must call init first for downloadConfig in application");
    }

    /**
     * 文件的下载的地址
     */
    private String downloadFolderPath;

    /**
     * Returns only the explicitly set folder, or null; the automatically resolved folder is
     * available from getSdcardRoot.
     */
    public String getDownloadFolderPath() {
        checkRegister();
        return downloadFolderPath;

    }

    /**
     * Requires init first, and a null or empty value restores the automatic folder search in
     * getDownloadFile.
     */
    public void setDownloadFolderPath(String downloadFolderPath) {
        checkRegister();
        this.downloadFolderPath = downloadFolderPath;
    }
}
