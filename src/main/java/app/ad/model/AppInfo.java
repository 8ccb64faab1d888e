/*
 * Carries an app's descriptive and package data as mutable fields with accessors. It covers names
 * and label, signature, version, download and icon URLs, file hash, size, channel, rank, type,
 * status, description, permissions, and install and update times. The string constants are key
 * names. APP_ID, APP_PACKAGE, OPEN_DATE and CLOSE_DATE have no field of their own in this class.
 * The update moment exists twice and independently: as updateSeconds, read only through
 * getUpdateTimeMillis, and as the long updateTime.
 */
package app.ad.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
    /**
     * APP id
     */
    public static final String APP_ID = "apid";
    /**
     * APP ahash值(文件地址的md5值)
     */
    public static final String APP_MD5 = "app_md5";
    /**
     * 推送开始时间
     */
    public static final String OPEN_DATE = "opendate";
    /**
     * 推送结束时间
     */
    public static final String CLOSE_DATE = "closedate";
    /**
     * App 包名
     */
    public static final String APP_PACKAGE = "app_package";
    /**
     * A further key name; no field in this class corresponds to it.
     */
    public static final String PUSH_APP = "push_app";

    public String appVersionName;
    public String appName;
    public String appLabel;
    public String appSignature;      //应用签名
    /**
     * Primitive ints default to 0, so an unset versionCode, appSize, appRank, appType or appStatus
     * cannot be told apart from a real 0.
     */
    public int    versionCode;    //应用版本号
    /**
     * There is no getter for the raw seconds; getUpdateTimeMillis is the only read path for this
     * field in this class.
     */
    public int    updateSeconds; //更新时间戳
    public String appIconUrl;   //应用图标链接
    public String appUrl;       //应用下载链接
    public String appHash;      //应用文件md5值
    /**
     * An int holds at most 2147483647, so no larger size can be stored in this field.
     */
    public int    appSize;      //应用大小
    public String appChannel;   //应用渠道
    public int    appRank;      //应用市场使用评分
    public int    appType;
    public String appDescription; //应用功能描述
    public  int    appStatus;    //应用状态
    /**
     * installTime and updateTime are separate from updateSeconds. setUpdateSeconds changes neither
     * of them, and setUpdateTime leaves getUpdateTimeMillis unchanged.
     */
    public long installTime;
    public long updateTime;
    public String appPermissions;

    public String getAppUrl() {
        return appUrl;
    }

    public int getAppRank() {
        return appRank;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getAppHash() {
        return appHash;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getAppSize() {
        return appSize;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    /**
     * The multiplication is done in long arithmetic, so a Unix time in seconds does not overflow.
     * For example, 1500 seconds gives 1500000.
     */
    public long getUpdateTimeMillis() {
        return updateSeconds * 1000L;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setAppSignature(String appSignature) {
        this.appSignature = appSignature;
    }

    /**
     * Feeds getUpdateTimeMillis; for example, storing 60 here makes that getter return 60000.
     */
    public void setUpdateSeconds(int updateSeconds) {
        this.updateSeconds = updateSeconds;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getAppPermissions() {
        return appPermissions;
    }

    public String getAppSignature() {
        return appSignature;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public void setAppPermissions(String appPermissions) {
        this.appPermissions = appPermissions;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }

    public void setAppRank(int appRank) {
        this.appRank = appRank;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
