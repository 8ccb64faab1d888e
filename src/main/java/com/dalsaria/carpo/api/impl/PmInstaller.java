/*
 * Installs or uninstalls a package directly through PackageManager, with the route chosen by API
 * level. On M and later, install calls installPackage reflectively and uninstall calls
 * deletePackage, each with a Binder observer inner class that filters results by package name and
 * completes the shared resultBean. Below M, both operations run shell commands with no device name
 * and complete from the command callback. Each completing path, including a missing file or a
 * reflection failure, sets the task to ended and calls the adapter callback.
 */
package com.dalsaria.carpo.api.impl;

import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dalsaria.carpo.cmd.bean.InstallCmdBean;
import com.dalsaria.carpo.cmd.bean.UninstallCmdBean;
import com.dalsaria.carpo.cmd.shell.ShellTerminal;
import com.dalsaria.carpo.cmd.shell.listener.ICommandCallBack;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.bean.TaskInstallBean;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.result.EmInstallerType;
import com.dalsaria.carpo.result.InstallerResultBean;

import java.io.File;

/**
 * PackageManagerInstaller
 */
public class PmInstaller extends InstallAdapter {
    /**
     * Marks the shared result as produced by the PackageManager route.
     */
    public PmInstaller(InstallerResultBean resultBean) {
        super(resultBean);
        resultBean.setmEmInstallerType(EmInstallerType.TYPE_PM);
    }

    @Override
    public void install() {
        super.install();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            systemCodePackageInstall();
        } else {
            // A null device name is passed, unlike the adb route, which names the device it found.
            // A command error is classified as an exception failure, while a completed but failed
            // command keeps only its success flag and message.
            ShellTerminal.installOnDevice(null, ((TaskInstallBean) resultBean.getTaskBean()).getFilePath(),
                    new ICommandCallBack<InstallCmdBean>() {
                        @Override
                        public void onCommandResult(InstallCmdBean installCmdBean) {
                            resultBean.setSuccess(installCmdBean.isSuccess());
                            resultBean.setErrMsg(installCmdBean.getErrMsg());
                            resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                            PmInstaller.super.callback();
                        }

                        @Override
                        public void onCommandError(String err) {
                            resultBean.setSuccess(false);
                            resultBean.setErrMsg(err);
                            resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
                            resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                            PmInstaller.super.callback();
                        }
                    });
        }
    }

    @Override
    public void uninstall() {
        super.uninstall();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            systemCodePackageUnInstall();
        } else {
            // Uses the same shell route as install below M, with the package name taken from the
            // task in place of a file path.
            ShellTerminal.uninstallOnDevice(null, resultBean.getTaskBean().getPackageName(),
                    new ICommandCallBack<UninstallCmdBean>() {
                        @Override
                        public void onCommandResult(UninstallCmdBean uninstallCmdBean) {
                            resultBean.setSuccess(uninstallCmdBean.isSuccess());
                            resultBean.setErrMsg(uninstallCmdBean.getErrMsg());
                            if (!TextUtils.isEmpty(resultBean.getErrMsg())
                                    && resultBean.getErrMsg().contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
                                resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_INSUFFICIENT_STORAGE);
                            }
                            resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                            PmInstaller.super.callback();
                        }

                        @Override
                        public void onCommandError(String err) {
                            resultBean.setSuccess(false);
                            resultBean.setErrMsg(err);
                            resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
                            resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                            PmInstaller.super.callback();
                        }
                    });
        }
    }

    /**
     * Checks that the apk exists before building the Uri; a missing file ends the task at once
     * with "file not found: " plus the path.
     */
    private void systemCodePackageInstall() {
        TaskInstallBean taskInstallBean = (TaskInstallBean) resultBean.getTaskBean();
        File file = new File(taskInstallBean.getFilePath());
        if (!file.exists()) {
            resultBean.setSuccess(false);
            resultBean.setErrMsg("file not found: " + taskInstallBean.getFilePath());
            resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
            resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            super.callback();
            return;
        }
        Uri packageUri = Uri.fromFile(file);
        String installPackageName = resultBean.getTaskBean().getPackageName();
        // hidden PackageManager API, install flags = 2; reached by reflection, as the public SDK
        // no longer declares it
        PackageManager pm = resultBean.getTaskBean().getContext().getPackageManager();
        // getMethod looks up the method on the runtime class by its exact parameter types, so a
        // missing signature throws NoSuchMethodException, and an exception inside the call arrives
        // wrapped in InvocationTargetException; both are caught below. The outcome of a successful
        // call is delivered later to PackageInstallObserver, not here.
        try {
            pm.getClass().getMethod("installPackage", Uri.class, IPackageInstallObserver.class, int.class, String.class)
                    .invoke(pm, packageUri, new PackageInstallObserver(), 2, installPackageName);
        } catch (Exception e) {
            resultBean.setSuccess(false);
            resultBean.setErrMsg(e.toString());
            resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
            resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            super.callback();
        }

    }


    /**
     * Nothing is written to resultBean here; the outcome is reported only when
     * PackageDeleteObserver fires.
     */
    private void systemCodePackageUnInstall() {
        String installPackageName = resultBean.getTaskBean().getPackageName();
        resultBean.getTaskBean().getContext().getPackageManager().
                deletePackage(installPackageName, new PackageDeleteObserver(), 0);
    }


    /**
     * Receives the install outcome over Binder, so packageInstalled may run on a Binder thread
     * rather than the thread that called install. As a non-static inner class, it writes to the
     * outer instance's resultBean.
     */
    class PackageInstallObserver extends IPackageInstallObserver.Stub {

        private PackageInstallObserver() {
        }

        @Override
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
            // A callback naming another package returns without touching resultBean or calling
            // back. For example, if the task names com.a and the observer reports com.b, the task
            // stays unfinished.
            if (!packageName.equals(resultBean.getTaskBean().getPackageName())) {
                return;
            }
            // The numeric return code is not stored. A failure records only success=false and the
            // exception failure type, with no message.
            if (returnCode == PackageManager.INSTALL_SUCCEEDED) {
                resultBean.setSuccess(true);
                resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            } else {
                resultBean.setSuccess(false);
                resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
                resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            }
            // The outer-class super form reaches InstallAdapter.callback from inside this inner
            // class.
            PmInstaller.super.callback();
        }
    }


    /**
     * Same pattern as PackageInstallObserver, but it compares against DELETE_SUCCEEDED for the
     * uninstall outcome.
     */
    class PackageDeleteObserver extends IPackageDeleteObserver.Stub {

        private PackageDeleteObserver() {
        }

        @Override
        public void packageDeleted(String packageName, int returnCode) throws RemoteException {
            // Results for other packages are ignored, and the task stays open until a matching
            // name arrives.
            if (!packageName.equals(resultBean.getTaskBean().getPackageName())) {
                return;
            }
            if (returnCode == PackageManager.DELETE_SUCCEEDED) {
                resultBean.setSuccess(true);
                resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            } else {
                resultBean.setSuccess(false);
                resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
                resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            }
            PmInstaller.super.callback();
        }
    }


}
