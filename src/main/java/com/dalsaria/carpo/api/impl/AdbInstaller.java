/*
 * Installs or uninstalls a package through adb by chaining asynchronous shell commands: it
 * disconnects the local loopback device, reconnects it, scans the device list, then runs the
 * install or uninstall command on the online device that scan returns. Each step starts the next
 * one from its success callback, so the steps run strictly in order, and a boolean carried through
 * every step picks the final action. Each failure along the chain goes through callBackErr, and
 * each completing path marks the task ended on the shared resultBean before calling the adapter
 * callback.
 */
package com.dalsaria.carpo.api.impl;

import android.text.TextUtils;

import com.dalsaria.carpo.cmd.bean.BaseCmdBean;
import com.dalsaria.carpo.cmd.bean.ConnectCmdBean;
import com.dalsaria.carpo.cmd.bean.DeviceCmdBean;
import com.dalsaria.carpo.cmd.bean.DevicesCmdBean;
import com.dalsaria.carpo.cmd.bean.InstallCmdBean;
import com.dalsaria.carpo.cmd.bean.UninstallCmdBean;
import com.dalsaria.carpo.cmd.shell.ShellTerminal;
import com.dalsaria.carpo.cmd.shell.listener.ICommandCallBack;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.bean.TaskInstallBean;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.result.EmInstallerType;
import com.dalsaria.carpo.result.InstallerResultBean;
import com.dalsaria.carpo.util.DebugLog;

public class AdbInstaller extends InstallAdapter {
    /**
     * Records on the shared result bean that the adb route produced it.
     */
    public AdbInstaller(InstallerResultBean resultBean) {
        super(resultBean);
        resultBean.setmEmInstallerType(EmInstallerType.TYPE_ADB);
    }

    /**
     * Common failure ending for every step: marks the result failed with the given text,
     * classifies it as an exception-type failure, ends the task and reports through the adapter
     * callback.
     */
    private void callBackErr(String err) {
        DebugLog.d("err = " + err);
        resultBean.setSuccess(false);
        resultBean.setErrMsg(err);
        resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
        resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
        super.callback();
    }


    /**
     * First link of the chain, called by install and uninstall. A disconnect result of any content
     * continues to connectLocalDev with the same flag; only a command error stops the chain.
     */
    protected void disconnectLocalDev(final boolean isInstallAction) {
        ShellTerminal.disconnectDevice("127.0.0.1", new ICommandCallBack<BaseCmdBean>() {
            @Override
            public void onCommandResult(BaseCmdBean baseCmdBean) {
                connectLocalDev(isInstallAction);
            }

            @Override
            public void onCommandError(String err) {
                callBackErr(err);
            }
        });
    }

    protected void connectLocalDev(final boolean isInstallAction) {
        ShellTerminal.connectDevice("127.0.0.1", new ICommandCallBack<ConnectCmdBean>() {
            @Override
            public void onCommandResult(ConnectCmdBean connectCmdBean) {
                // The connect command can complete without error yet report the device as not
                // connected; that case fails with the bean's own error message.
                if (connectCmdBean.getDevice().isConnected()) {
                    scanDevs(isInstallAction);
                } else {
                    callBackErr(connectCmdBean.getErrMsg());
                }
            }

            @Override
            public void onCommandError(String err) {
                callBackErr(err);
            }
        });
    }

    protected void scanDevs(final boolean isInstallAction) {
        ShellTerminal.scanDevices(new ICommandCallBack<DevicesCmdBean>() {
            @Override
            public void onCommandResult(DevicesCmdBean devicesCmdBean) {
                // An empty list and a list with no online entry are reported as different errors;
                // otherwise the online device's name goes to install or uninstall, depending on
                // the flag.
                if (!devicesCmdBean.isEmpty()) {
                    DeviceCmdBean deviceCmdBean = devicesCmdBean.getOnlineDevice();
                    if (null != deviceCmdBean) {
                        if (isInstallAction) {
                            doInstall(deviceCmdBean.getDeviceName());
                        } else {
                            doUninstall(deviceCmdBean.getDeviceName());
                        }
                        return;
                    } else {
                        callBackErr("has connected device , but no one online.");
                    }
                } else {
                    callBackErr("no device connected.");
                }
            }

            @Override
            public void onCommandError(String err) {
                callBackErr(err);
            }
        });
    }

    /**
     * Success and message are copied straight from the command result, so a failed uninstall still
     * ends through the normal callback, with no failure type set here.
     */
    protected void doUninstall(String devName) {
        ShellTerminal.uninstallOnDevice(devName, resultBean.getTaskBean().getPackageName(),
                new ICommandCallBack<UninstallCmdBean>() {
                    @Override
                    public void onCommandResult(UninstallCmdBean uninstallCmdBean) {
                        resultBean.setSuccess(uninstallCmdBean.isSuccess());
                        resultBean.setErrMsg(uninstallCmdBean.getErrMsg());
                        resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                        // The qualified form is needed because plain super inside the anonymous
                        // class would refer to the callback class's superclass, not
                        // InstallAdapter.
                        AdbInstaller.super.callback();
                    }

                    @Override
                    public void onCommandError(String err) {
                        callBackErr(err);
                    }
                });
    }

    protected void doInstall(String devName) {
        // The task is cast to TaskInstallBean for the apk path; only install() passes true, so the
        // chain reaches here only for install tasks.
        ShellTerminal.installOnDevice(devName, ((TaskInstallBean) resultBean.getTaskBean()).getFilePath(),
                new ICommandCallBack<InstallCmdBean>() {
                    @Override
                    public void onCommandResult(InstallCmdBean installCmdBean) {
                        resultBean.setSuccess(installCmdBean.isSuccess());
                        resultBean.setErrMsg(installCmdBean.getErrMsg());
                        // Only an insufficient-storage message gets its own failure type; for
                        // example, an error text containing INSTALL_FAILED_INSUFFICIENT_STORAGE is
                        // tagged that way, while any other text leaves the failure type unchanged.
                        // TextUtils.isEmpty also covers a null message.
                        if (!TextUtils.isEmpty(resultBean.getErrMsg())
                                && resultBean.getErrMsg().contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
                            resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_INSUFFICIENT_STORAGE);
                        }
                        resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                        AdbInstaller.super.callback();
                    }

                    @Override
                    public void onCommandError(String err) {
                        callBackErr(err);
                    }
                });
    }

    /**
     * The adapter's own setup runs first; the outcome arrives later through the callback, not when
     * this returns.
     */
    @Override
    public void install() {
        super.install();
        disconnectLocalDev(true);
    }

    @Override
    public void uninstall() {
        super.uninstall();
        disconnectLocalDev(false);
    }
}
