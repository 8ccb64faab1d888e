package com.dalsaria.carpo.api.impl;

import com.dalsaria.carpo.api.IInstaller;
import com.dalsaria.carpo.cmd.shell.ShellTerminal;
import com.dalsaria.carpo.result.InstallerResultBean;
import com.dalsaria.carpo.util.DebugLog;

/**
 * Base of the installers: keeps the task's result bean and reports it to the task callback.
 */
public abstract class InstallAdapter implements IInstaller {

    protected final InstallerResultBean resultBean;

    public InstallAdapter(InstallerResultBean resultBean) {
        this.resultBean = resultBean;
    }

    @Override
    public void install() {
        DebugLog.d(getClass().getSimpleName() + " install " + resultBean.getTaskBean());
    }

    @Override
    public void uninstall() {
        DebugLog.d(getClass().getSimpleName() + " uninstall " + resultBean.getTaskBean());
    }

    protected void callback() {
        ShellTerminal.execWithCallBack(resultBean);
    }
}
