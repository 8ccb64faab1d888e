package com.dalsaria.carpo.verifiy.bean;

import com.dalsaria.carpo.result.EmInstallerFailedType;

/**
 * The outcome of an APK check.
 */
public class VerificationBean {

    private String id;
    private boolean verificate;
    private String packageName;
    private String failMsg;
    private EmInstallerFailedType emInstallerFailedType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isVerificate() {
        return verificate;
    }

    public void setVerificate(boolean verificate) {
        this.verificate = verificate;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public EmInstallerFailedType getEmInstallerFailedType() {
        return emInstallerFailedType;
    }

    public void setEmInstallerFailedType(EmInstallerFailedType emInstallerFailedType) {
        this.emInstallerFailedType = emInstallerFailedType;
    }

    @Override
    public String toString() {
        return "VerificationBean{id='" + id + "', verificate=" + verificate + ", packageName='" + packageName
                + "', failMsg='" + failMsg + "', failedType=" + emInstallerFailedType + "}";
    }
}
