package com.dalsaria.carpo.paulwalker;

import com.dalsaria.carpo.result.EmInstallerFailedType;

/**
 * Told about every install/uninstall task: waiting, running, done, failed, cancelled.
 */
public interface OnInstallerListener {

    void onInstall(String taskId, String packageName, String filePath, boolean isUpdate);

    void onInstallerFailure(String taskId, String packageName, boolean isInstall, EmInstallerFailedType emInstallerFailedType, String errMsg);

    void onCancelInstll(String taskId, String packageName);

    void onCancelUninstall(String taskId, String packageName);

    void onUninstall(String taskId, String packageName);

    void onInstallerExecing(String taskId, String packageName, boolean isInstall);

    void onInstallerWaiting(String taskId, String packageName, boolean isInstall);
}
