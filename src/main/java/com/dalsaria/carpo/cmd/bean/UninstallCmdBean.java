package com.dalsaria.carpo.cmd.bean;

/**
 * The answer of "pm uninstall".
 */
public class UninstallCmdBean extends BaseCmdBean {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "UninstallCmdBean{success=" + success + ", " + super.toString() + "}";
    }
}
