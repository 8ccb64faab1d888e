package com.dalsaria.carpo.cmd.bean;

/**
 * The answer of "pm install".
 */
public class InstallCmdBean extends BaseCmdBean {

    private boolean success;
    private String apkFileName;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getApkFileName() {
        return apkFileName;
    }

    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    @Override
    public String toString() {
        return "InstallCmdBean{success=" + success + ", apkFileName='" + apkFileName + "', " + super.toString() + "}";
    }
}
