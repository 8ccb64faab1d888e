/*
 * Hands install and uninstall to the platform's own UI through intents, so the user decides the
 * outcome and these methods do not report it. The constructor registers a SystemInstallerReceiver
 * built with the same resultBean on the task's context. For Activity contexts, the library's
 * request codes go to startActivityForResult. These methods themselves call back only on immediate
 * failures: no matching activity, or an exception while building or starting the intent.
 */
package com.dalsaria.carpo.api.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.paulwalker.PaulWalker;
import com.dalsaria.carpo.paulwalker.bean.TaskInstallBean;
import com.dalsaria.carpo.paulwalker.bean.TaskUninstallBean;
import com.dalsaria.carpo.receiver.SystemInstallerReceiver;
import com.dalsaria.carpo.result.EmInstallerFailedType;
import com.dalsaria.carpo.result.EmInstallerType;
import com.dalsaria.carpo.result.InstallerResultBean;

import java.io.File;

public class SystemInstaller extends InstallAdapter {
    public SystemInstaller(InstallerResultBean resultBean) {
        super(resultBean);
        resultBean.setmEmInstallerType(EmInstallerType.TYPE_SYSTEM);
        // Registration happens per instance in the constructor, so each SystemInstaller that is
        // built registers another receiver on the task's context.
        SystemInstallerReceiver systemInstallerReceiver = new SystemInstallerReceiver(resultBean);
        systemInstallerReceiver.register(resultBean.getTaskBean().getContext());
    }

    @Override
    public void install() {
        super.install();
        try {
            Context context = resultBean.getTaskBean().getContext();
            File file = new File(((TaskInstallBean) resultBean.getTaskBean()).getFilePath());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            // Before N, a file Uri is used directly. From N on, the platform rejects file Uris
            // passed in intents, so a FileProvider content Uri with read permission granted is
            // used instead. Its authority is the app's package name plus ".provider", for example
            // com.example.app.provider, so a provider with that authority must be declared.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()
                        + ".provider", file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            PackageManager packageManager = context.getPackageManager();
            // If nothing handles ACTION_VIEW, the same intent, with its data and flags already
            // set, is retried as ACTION_INSTALL_PACKAGE.
            ComponentName componentName = intent.resolveActivity(packageManager);
            if (componentName == null) {
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                componentName = intent.resolveActivity(packageManager);
            }
            if (null != componentName) {
                // An Activity context uses startActivityForResult with the library's install
                // request code. Any other context needs FLAG_ACTIVITY_NEW_TASK, because starting
                // an activity from outside an Activity requires a new task.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, PaulWalker.PAULWALKER_INSTALLER_REQUEST_CODE_INSTALL);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                resultBean.setSuccess(false);
                resultBean.setErrMsg("system has on installer or cannot find.");
                resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                super.callback();
                return;
            }
        } catch (Exception e) {
            // Catches, for example, an IllegalArgumentException from FileProvider when the file
            // lies outside its configured paths, or a ClassCastException if the task is not a
            // TaskInstallBean.
            resultBean.setSuccess(false);
            resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
            resultBean.setErrMsg(e.toString());
            resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            super.callback();
        }
    }

    @Override
    public void uninstall() {
        super.uninstall();
        try {
            Context context = resultBean.getTaskBean().getContext();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DELETE);
            // ACTION_DELETE takes a package-scheme Uri; for example, com.example.app becomes
            // package:com.example.app.
            intent.setData(Uri.parse("package:" +
                    ((TaskUninstallBean) resultBean.getTaskBean()).getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, PaulWalker.PAULWALKER_INSTALLER_REQUEST_CODE_UNINSTALL);
                } else {
                    // setFlags replaces all flags, which is harmless here because no flag was set
                    // on this intent earlier.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                resultBean.setSuccess(false);
                resultBean.setErrMsg("system has no uninstaller or cannot find.");
                resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
                super.callback();
            }
        } catch (Exception e) {
            resultBean.setSuccess(false);
            resultBean.setmEmInstallFailedType(EmInstallerFailedType.INSTALL_FAILED_EXCEPTION);
            resultBean.setErrMsg(e.toString());
            resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
            super.callback();
        }
    }
}
