package com.dalsaria.carpo.paulwalker.bean;

/**
 * An install task: the APK file to install.
 */
public class TaskInstallBean extends BaseInstallerTaskBean {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return super.toString() + "{filePath='" + filePath + "'}";
    }
}
