package com.dalsaria.carpo.remote;

import com.dalsaria.carpo.paulwalker.OnInstallerListener;
import com.dalsaria.carpo.result.EmInstallerFailedType;

/**
 * An installer listener that does nothing; override the events wanted.
 */
public class CarpoInstallAdapter implements OnInstallerListener {

    @Override
    public void onInstall(String taskId, String packageName, String filePath, boolean isUpdate) {
    }

    @Override
    public void onInstallerFailure(String taskId, String packageName, boolean isInstall, EmInstallerFailedType emInstallerFailedType, String msg) {
    }

    @Override
    public void onCancelInstll(String taskId, String packageName) {
    }

    @Override
    public void onCancelUninstall(String taskId, String packageName) {
    }

    @Override
    public void onUninstall(String taskId, String packageName) {
    }

    @Override
    public void onInstallerExecing(String taskId, String packageName, boolean isInstall) {
    }

    @Override
    public void onInstallerWaiting(String taskId, String packageName, boolean isInstall) {
    }
}
