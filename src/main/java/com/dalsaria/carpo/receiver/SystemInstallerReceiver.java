package com.dalsaria.carpo.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalsaria.carpo.cmd.shell.ShellTerminal;
import com.dalsaria.carpo.paulwalker.EmInstallerTaskStatus;
import com.dalsaria.carpo.result.EmInstallerAction;
import com.dalsaria.carpo.result.InstallerResultBean;
import com.dalsaria.carpo.util.DebugLog;

import java.lang.ref.WeakReference;

/**
 * Waits for the system's package broadcast of a task that went to the system installer screens:
 * added/replaced ends an install, removed ends an uninstall, both as success.
 */
public class SystemInstallerReceiver extends BaseReceiver {

    private final InstallerResultBean resultBean;

    public SystemInstallerReceiver(InstallerResultBean resultBean) {
        this.resultBean = resultBean;
    }

    @Override
    protected IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public synchronized void register(Context context) {
        super.register(context);
        resultBean.getTaskBean().setReceiver(new WeakReference<Object>(this));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        if (packageName == null || !packageName.equals(resultBean.getTaskBean().getPackageName())) {
            return;
        }
        boolean uninstall = resultBean.getmEmInstallAction() == EmInstallerAction.ACTION_UNINSTALL;
        String action = intent.getAction();
        boolean done = uninstall ? Intent.ACTION_PACKAGE_REMOVED.equals(action)
                : Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action);
        if (!done || resultBean.getTaskBean().getInstallerTaskStatus() == EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END) {
            return;
        }
        DebugLog.d("system installer result " + action + " " + packageName);
        unregister(context);
        resultBean.getTaskBean().setReceiver(null);
        resultBean.setSuccess(true);
        resultBean.getTaskBean().setInstallerTaskStatus(EmInstallerTaskStatus.EM_INSTALLER_TASK_STATUS_END);
        ShellTerminal.execWithCallBack(resultBean);
    }
}
