/*
 * Mutable record of how one installer task ended: operation type, action, failure type, success
 * flag, error message, the task bean, a verification flag and the checker involved. It only stores
 * values through plain getters and setters and does no validation or defaulting of its own.
 */
package com.dalsaria.carpo.result;

import com.dalsaria.carpo.checker.InstallChecker;
import com.dalsaria.carpo.paulwalker.bean.BaseInstallerTaskBean;

public class InstallerResultBean {

    private EmInstallerType mEmInstallerType;
    private EmInstallerFailedType mEmInstallFailedType;
    private EmInstallerAction mEmInstallAction;
    /**
     * Overall outcome of the task; kept separate from isVerificateOk, which records only the
     * pre-install check.
     */
    private boolean isSuccess;
    private String errMsg;
    private BaseInstallerTaskBean taskBean;
    /**
     * Whether the APK verification step passed. A task can pass verification and still fail to
     * install.
     */
    private boolean isVerificateOk;
    private InstallChecker installChecker;

    public EmInstallerType getmEmInstallerType() {
        return mEmInstallerType;
    }

    public void setmEmInstallerType(EmInstallerType mEmInstallerType) {
        this.mEmInstallerType = mEmInstallerType;
    }

    public EmInstallerFailedType getmEmInstallFailedType() {
        return mEmInstallFailedType;
    }

    public void setmEmInstallFailedType(EmInstallerFailedType mEmInstallFailedType) {
        this.mEmInstallFailedType = mEmInstallFailedType;
    }

    public EmInstallerAction getmEmInstallAction() {
        return mEmInstallAction;
    }

    public void setmEmInstallAction(EmInstallerAction mEmInstallAction) {
        this.mEmInstallAction = mEmInstallAction;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public BaseInstallerTaskBean getTaskBean() {
        return taskBean;
    }

    public void setTaskBean(BaseInstallerTaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public boolean isVerificateOk() {
        return isVerificateOk;
    }

    public void setVerificateOk(boolean verificateOk) {
        isVerificateOk = verificateOk;
    }

    public InstallChecker getInstallChecker() {
        return installChecker;
    }

    public void setInstallChecker(InstallChecker installChecker) {
        this.installChecker = installChecker;
    }

    /**
     * The verification flag and the checker are left out of the text form.
     */
    @Override
    public String toString() {
        return "InstallerResultBean{" +
                "mEmInstallerType=" + mEmInstallerType +
                ", mEmInstallFailedType=" + mEmInstallFailedType +
                ", mEmInstallAction=" + mEmInstallAction +
                ", isSuccess=" + isSuccess +
                ", errMsg='" + errMsg + '\'' +
                ", taskBean=" + taskBean +
                '}';
    }
}
