/*
 * Describes one app-package download for the phrike download library. The DownloadTableName and
 * DownloadFieldName annotations mark the class and its fields as a stored record keyed by id, and
 * the DownloadEntityParent methods map the library's generic download fields onto this class's
 * fields. The library's main URL and two fallback URLs live in downloadUrl1, downloadUrl2 and
 * downloadUrl3. Progress starts at zero and status at idle, while package name, version, app name
 * and icon ride along beside the download state.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.phrike;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.phrike.aidl.annotation.DownloadFieldName;
import com.dalsaria.phrike.aidl.annotation.DownloadTableName;
import com.dalsaria.phrike.aidl.entity.DownloadEntityParent;
import com.dalsaria.phrike.aidl.entity.DownloadStatus;

/**
 * 包下载入库表
 */
@DownloadTableName
public class PhrikeAppEntity implements DownloadEntityParent {

    /**
     * 下载的应用的 ID
     */
    @DownloadFieldName(primaryKey = true)
    protected String id;

    /**
     * 下载链接地址
     */
    @DownloadFieldName
    protected String downloadUrl1;

    /**
     * 备用下载连接地址1
     */
    @DownloadFieldName
    protected String downloadUrl2;

    /**
     * 备用下载连接地址2
     */
    @DownloadFieldName
    protected String downloadUrl3;

    /**
     * 总大小
     */
    @DownloadFieldName
    protected long totalLength;

    /**
     * 当前下载大小
     */
    @DownloadFieldName
    protected long currentLength;


    /**
     * 下载状态
     */
    @DownloadFieldName
    protected DownloadStatus downloadStatus = DownloadStatus.idle;

    /**
     * 下载进度
     */
    @DownloadFieldName
    protected float downloadProgress;

    /**
     * md5
     */
    @DownloadFieldName
    protected String md5;

    /**
     * 下载存储路径
     */
    @DownloadFieldName
    protected String downloadFilePath;

    /**
     * 预留扩展字段
     */
    @DownloadFieldName
    protected String extraInfo;

    /**
     * 是否暂停中
     */
    protected boolean isPaused;

    /**
     * 是否取消
     */
    protected boolean isCancelled;

    /**
     * 包名
     */
    @DownloadFieldName
    private String packageName;

    /**
     * 版本号
     */
    @DownloadFieldName
    private Integer versionCode;

    /**
     * 版本名
     */
    @DownloadFieldName
    private String versionName;

    /**
     * 真实应用名称
     */
    @DownloadFieldName
    private String appName;
    /**
     * 图标地址
     */
    @DownloadFieldName
    private String icon;


    /**
     * Leaves every field at its default: null strings and versionCode, zero lengths and progress,
     * idle status, not paused or cancelled.
     */
    public PhrikeAppEntity() {
        //无参构造函数
    }

    /**
     * Fills identity, URLs, expected size, checksum, extra info, package name and version code;
     * versionName, appName, icon, downloadFilePath and the progress fields keep their defaults, so
     * a new download starts at currentLength 0 with status idle.
     */
    public PhrikeAppEntity(String id, String downloadUrl1, String downloadUrl2, String downloadUrl3, long totalLength,
                           String md5, String extraInfo, String packageName, Integer versionCode) {
        this.id = id;
        this.downloadUrl1 = downloadUrl1;
        this.downloadUrl2 = downloadUrl2;
        this.downloadUrl3 = downloadUrl3;
        this.totalLength = totalLength;
        this.md5 = md5;
        this.extraInfo = extraInfo;
        this.versionCode = versionCode;
        this.packageName = packageName;
    }

    @Override
    public void setDownloadId(@NonNull String downloadId) {
        // The download id is kept in id, the field marked as primary key.
        id = downloadId;
    }

    @NonNull
    @Override
    public String getDownloadId() {
        // id is null when the no-argument constructor was used and setDownloadId has not run.
        return id;
    }

    @Override
    public void setDownloadUrl(@NonNull String downloadUrl) {
        // The library's main URL maps to downloadUrl1; the ReUrl1 and ReUrl2 accessors below map
        // to downloadUrl2 and downloadUrl3.
        downloadUrl1 = downloadUrl;
    }

    @NonNull
    @Override
    public String getDownloadUrl() {
        return downloadUrl1;
    }

    @Override
    public void setDownloadReUrl1(@Nullable String downloadReUrl1) {
        downloadUrl2 = downloadReUrl1;
    }

    @Nullable
    @Override
    public String getDownloadReUrl1() {
        return downloadUrl2;
    }

    @Override
    public void setDownloadReUrl2(@Nullable String downloadReUrl2) {
        downloadUrl3 = downloadReUrl2;
    }

    @Nullable
    @Override
    public String getDownloadReUrl2() {
        return downloadUrl3;
    }

    @NonNull
    @Override
    public Long getTotalLength() {
        // The primitive long is boxed into a Long on return, so this never returns null.
        return totalLength;
    }

    @Override
    public void setTotalLength(@NonNull Long totalLength) {
        // Unboxes the argument; passing null throws NullPointerException.
        this.totalLength = totalLength;
    }

    @NonNull
    @Override
    public Long getCurrentLength() {
        // Boxed from the primitive field, which starts at 0 and is changed only through
        // setCurrentLength.
        return currentLength;
    }

    @Override
    public void setCurrentLength(@NonNull Long currentLength) {
        this.currentLength = currentLength;
    }

    @Override
    public void setDownloadStatus(@NonNull DownloadStatus downloadStatus) {
        // Status starts as DownloadStatus.idle and, within this class, changes only through this
        // setter.
        this.downloadStatus = downloadStatus;
    }

    @NonNull
    @Override
    public DownloadStatus getDownloadStatus() {
        return this.downloadStatus;
    }

    @NonNull
    @Override
    public Float getDownloadProgress() {
        // Boxes the float; progress starts at 0.0 since neither constructor sets it.
        return downloadProgress;
    }

    @Override
    public void setDownloadProgress(@NonNull Float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Nullable
    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public void setMd5(@Nullable String md5) {
        this.md5 = md5;
    }

    @NonNull
    @Override
    public String getDownloadFilePath() {
        // Neither constructor sets downloadFilePath, so this returns null until
        // setDownloadFilePath runs.
        return downloadFilePath;
    }

    @Override
    public void setDownloadFilePath(@NonNull String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    @NonNull
    @Override
    public Boolean isPaused() {
        // Boxes isPaused; this field and isCancelled are the only fields without a
        // DownloadFieldName annotation.
        return isPaused;
    }

    @Override
    public void setIsPaused(@NonNull Boolean isPaused) {
        this.isPaused = isPaused;
    }

    @NonNull
    @Override
    public Boolean isCanceled() {
        // Backed by isCancelled, which starts false and changes only through setIsCanceled in this
        // class.
        return isCancelled;
    }

    @Override
    public void setIsCanceled(@NonNull Boolean isCanceled) {
        this.isCancelled = isCanceled;
    }

    @NonNull
    @Override
    public String getExtraInfo() {
        // Returns what was passed to the nine-argument constructor or setExtraInfo, and null after
        // the no-argument constructor.
        return extraInfo;
    }

    @Override
    public void setExtraInfo(@NonNull String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * The package, version, name and icon accessors below carry no Override, so they sit outside
     * the download interface and only hold app details beside the download record.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * versionCode is an Integer, so it can be null, as it is after the no-argument constructor.
     */
    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        // Prints every field, including all three URLs and the pause and cancel flags; null
        // strings appear quoted, as 'null'.
        return "PhrikeAppEntity{" +
                "id='" + id + '\'' +
                ", downloadUrl1='" + downloadUrl1 + '\'' +
                ", downloadUrl2='" + downloadUrl2 + '\'' +
                ", downloadUrl3='" + downloadUrl3 + '\'' +
                ", totalLength=" + totalLength +
                ", currentLength=" + currentLength +
                ", downloadStatus=" + downloadStatus +
                ", downloadProgress=" + downloadProgress +
                ", md5='" + md5 + '\'' +
                ", downloadFilePath='" + downloadFilePath + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", isPaused=" + isPaused +
                ", isCancelled=" + isCancelled +
                ", packageName='" + packageName + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", appName='" + appName + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    @Nullable
    @Override
    public String getDownloadUrlUsed() {
        return null;
    }

    @Override
    public void setDownloadUrlUsed(@Nullable String downloadUrlUsed) {
    }
}
