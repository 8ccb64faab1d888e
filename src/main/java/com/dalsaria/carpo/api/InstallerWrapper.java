/*
 * Installs or uninstalls an app for a task bean and records the outcome in an InstallerResultBean.
 * install verifies the APK file first and, only when verification passes, picks an installer and
 * runs it. Failures set the task status to end and hand the result to
 * ShellTerminal.execWithCallBack. getInstaller chooses by the silence flag: a silent task gets
 * PmInstaller when the app holds the needed install or delete permission and AdbInstaller
 * otherwise, and a non-silent task gets SystemInstaller.
 */
package com.dalsaria.carpo.api;

import android.os.Build;
import android.text.TextUtils;

import com.dalsaria.carpo.api.impl.AdbInstaller;
import com.dalsaria.carpo.api.impl.PmInstaller;
import com.dalsaria.carpo.api.impl.SystemInstaller;
import com.dalsaria.carpo.checker.InstallChecker;
import com.dalsaria.carpo.cmd.shell.ShellTerminal;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.bean.TaskInstallBean;
import com.dalsaria.carpo.paulwalker.bean.TaskUninstallBean;
import com.dalsaria.carpo.result.EmInstallerAction;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.result.EmInstallerType;
import com.dalsaria.carpo.result.InstallerResultBean;
import com.dalsaria.carpo.util.AppManagerUtil;
import com.dalsaria.carpo.util.DebugLog;
import com.dalsaria.carpo.util.PermissionUtil;
import com.dalsaria.carpo.verifiy.bean.VerificationBean;
import com.dalsaria.carpo.verifiy.listener.IVerificationCallBack;
import com.dalsaria.carpo.verifiy.task.ProApkFileVerificationTask;

public class InstallerWrapper {
    private static final String PERMISSION_INSTALL_PACKAGE = "android.permission.INSTALL_PACKAGES";
    private static final String PERMISSION_UNINSTALL_PACKAGE = "android.permission.DELETE_PACKAGES";

    public static void install(final TaskInstallBean taskBean, final IVerifyCallback callback){
        final InstallerResultBean resultBean = new InstallerResultBean();
        //目前传递的taskBean信息，赋值给resultBean返回。
        resultBean.setTaskBean(taskBean);
        //设置为安装动作，还是更新动作。
        resultBean.setmEmInstallAction(AppManagerUtil.isInstalled(taskBean.getContext(), taskBean.getPackageName()) ?
                EmInstallerAction.ACTION_INSTALL_UPDATE : EmInstallerAction.ACTION_INSTALL);
        //Apk文件校验。
        new ProApkFileVerificationTask(taskBean.getFilePath(), taskBean.getFilePath(),
                taskBean.getContext(), taskBean.getPackageName()).exec(new IVerificationCallBack() {
            @Override
            public void onVerificateStart() {

            }

            @Override
            public void onVerificateEnd(VerificationBean bean) {
                DebugLog.e("文件校验结果==" + bean.toString());
                resultBean.setVerificateOk(bean.isVerificate());
                if (bean.isVerificate()) {

                    // A task without a package name takes the one read during verification, so the
                    // installer and the checker see it.
                    if (TextUtils.isEmpty(resultBean.getTaskBean().getPackageName())) {
                        resultBean.getTaskBean().setPackageName(bean.getPackageName());
                    }

                    // Every branch of getInstaller assigns an installer, so this null check does
                    // not skip installation.
                    IInstaller installer = getInstaller(resultBean, true);
                    if (installer != null) {
                        // For silent tasks, the InstallChecker is attached to the result and
                        // started before install() is called.
                        if (taskBean.isSilence()) {
                            InstallChecker installChecker = new InstallChecker();
                            resultBean.setInstallChecker(installChecker);
                            installChecker.check(taskBean, resultBean);
                        }
                        installer.install();
                        // The caller's callback is invoked only on the verified path; failed
                        // verification is reported solely through execWithCallBack.
                        callback.onVerifyEnd(resultBean.getTaskBean());
                    }
                } else {
                    resultBean.setSuccess(false);

                    resultBean.setmEmInstallerType(EmInstallerType.TYPE_UNKNOW);
                    // Failed verification is classed as an invalid APK with unknown installer
                    // type, and the verifier's failure message is kept in the error text.
                    resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_INVALID_APK);
                    resultBean.setErrMsg("apk verficatetion err :" + bean.getFailMsg());
                    resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                    ShellTerminal.execWithCallBack(resultBean);
                }

            }
        });
    }


    public static void uninstall(TaskUninstallBean taskBean){
        InstallerResultBean resultBean = new InstallerResultBean();
        resultBean.setTaskBean(taskBean);
        resultBean.setmEmInstallAction(EmInstallerAction.ACTION_UNINSTALL);

        // A null context or empty package name ends the task at once with a failure result, and no
        // installer is chosen.
        if(taskBean.getContext() == null || TextUtils.isEmpty(taskBean.getPackageName())){
            resultBean.setmEmInstallerType(EmInstallerType.TYPE_UNKNOW);
            resultBean.setSuccess(false);
            resultBean.setErrMsg("context is null or packageName is null.");
            resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            ShellTerminal.execWithCallBack(resultBean);
        }else{
            // Uninstalling an app that is not present is reported as a failure, not as a
            // successful no-op.
            if(!AppManagerUtil.isInstalled(taskBean.getContext(), taskBean.getPackageName())){
                resultBean.setmEmInstallerType(EmInstallerType.TYPE_UNKNOW);
                resultBean.setSuccess(false);
                resultBean.setErrMsg("app not exist and no need to unistall .");
                resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                ShellTerminal.execWithCallBack(resultBean);
                return;
            }




            // Passing false makes a silent uninstall check DELETE_PACKAGES instead of
            // INSTALL_PACKAGES.
            IInstaller installer = getInstaller(resultBean, false);
            if(installer != null){
                installer.uninstall();
            }

        }




    }


    private static IInstaller getInstaller(InstallerResultBean resultBean, boolean isInstall){
        IInstaller installer = null;
        if(resultBean.getTaskBean().isSilence()){
            if(PermissionUtil.hasPermission(resultBean.getTaskBean().getContext(), isInstall ? PERMISSION_INSTALL_PACKAGE : PERMISSION_UNINSTALL_PACKAGE)){
                if(isInstall){
                    // Both branches of this SDK check and of the uninstall check below construct
                    // PmInstaller, so a permitted silent task gets PmInstaller on every Android
                    // version.
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
                        installer = new PmInstaller(resultBean);
                    }else{
                        installer = new PmInstaller(resultBean);
                    }
                }else{
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        installer = new PmInstaller(resultBean);
                    }else{
                        installer = new PmInstaller(resultBean);
                    }
                }
            }else{
                // A silent task without the permission falls back to AdbInstaller instead of
                // failing.
                installer = new AdbInstaller(resultBean);
            }
        }else{
            // A non-silent task always gets SystemInstaller, with no permission check.
            installer = new SystemInstaller(resultBean);
        }
        return installer;
    }



}
