/*
 * Holds one download's id, URL, byte counts, status, progress, file path, pause and cancel flags
 * and extra text, and exposes them through the DownloadEntityParent accessors. It also carries
 * that state between processes as a Parcelable. Every field is a boxed or reference type, so null
 * means "never set", and most getters turn null into a default (0, idle, empty path, paused, not
 * canceled). The backup-URL, used-URL and MD5 accessors keep nothing. writeToParcel and the Parcel
 * constructor must stay in step field by field.
 */
package com.dalsaria.phrike.aidl.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.phrike.aidl.annotation.DownloadFieldName;
import com.dalsaria.phrike.aidl.annotation.DownloadTableName;

@DownloadTableName(tableName = "PhrikeDownloadEntry")
public class PhrikeDownloadEntity implements Parcelable, DownloadEntityParent, Cloneable {

    @DownloadFieldName(primaryKey = true)
    String id;

    @DownloadFieldName
    String downloadUrl;

    /**
     * Boxed, so an unset length stays null in memory and in a Parcel; getTotalLength reports it as
     * 0.
     */
    @DownloadFieldName
    Long totalLength;

    @DownloadFieldName
    Long currentLength;

    @DownloadFieldName
    DownloadStatus downloadStatus;

    @DownloadFieldName
    Float downloadProgress;

    @DownloadFieldName
    String downloadFilePath;

    @DownloadFieldName
    Boolean isPaused;

    @DownloadFieldName
    Boolean isCanceled;

    @DownloadFieldName
    String extraInfo;

    /**
     * Leaves every field null, so each getter returns its default until a setter runs.
     */
    public PhrikeDownloadEntity() {
    }

    public PhrikeDownloadEntity(@NonNull String id, @NonNull String downloadUrl) {
        this.id = id;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void setDownloadId(@NonNull String downloadId) {
        this.id = downloadId;
    }

    @NonNull
    @Override
    public String getDownloadId() {
        return id;
    }

    @Override
    public void setDownloadUrl(@NonNull String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @NonNull
    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * No backup URL is kept: this getter always returns null and the matching setter discards its
     * argument.
     */
    @Nullable
    @Override
    public String getDownloadReUrl2() {
        return null;
    }

    @Override
    public void setDownloadReUrl2(@Nullable String downloadUrl) {

    }

    @Nullable
    @Override
    public String getDownloadReUrl1() {
        return null;
    }

    @Override
    public void setDownloadReUrl1(@Nullable String downloadUrl) {

    }

    @Nullable
    @Override
    public String getDownloadUrlUsed() {
        return null;
    }

    @Override
    public void setDownloadUrlUsed(@Nullable String downloadUrl) {

    }

    @NonNull
    @Override
    public Long getTotalLength() {
        // The null check must come first, because the conditional unboxes to long and unboxing a
        // null Long would throw; unset gives 0L.
        return totalLength == null ? 0 : totalLength;
    }

    @Override
    public void setTotalLength(@NonNull Long totalLength) {
        this.totalLength = totalLength;
    }

    @NonNull
    @Override
    public Long getCurrentLength() {
        return currentLength == null ? 0 : currentLength;
    }

    @Override
    public void setCurrentLength(@NonNull Long currentLength) {
        this.currentLength = currentLength;
    }

    @Override
    public void setDownloadStatus(@NonNull DownloadStatus status) {
        this.downloadStatus = status;
    }

    @NonNull
    @Override
    public DownloadStatus getDownloadStatus() {
        if (downloadStatus == null) {
            return DownloadStatus.idle;
        }
        return downloadStatus;
    }

    @NonNull
    @Override
    public Float getDownloadProgress() {
        return downloadProgress == null ? 0 : downloadProgress;
    }

    @Override
    public void setDownloadProgress(@NonNull Float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Nullable
    @Override
    public String getMd5() {
        return null;
    }

    @Override
    public void setMd5(@Nullable String md5) {

    }

    @NonNull
    @Override
    public String getDownloadFilePath() {
        if (downloadFilePath == null) {
            return "";
        }
        return downloadFilePath;
    }

    @Override
    public void setDownloadFilePath(@NonNull String filePath) {
        this.downloadFilePath = filePath;
    }

    @NonNull
    @Override
    public Boolean isPaused() {
        // An unset flag reads as true, so a freshly built entity looks paused until setIsPaused is
        // called.
        return isPaused == null ? true : isPaused;
    }

    @Override
    public void setIsPaused(@NonNull Boolean isPaused) {
        this.isPaused = isPaused;
    }

    @NonNull
    @Override
    public Boolean isCanceled() {
        return isCanceled == null ? false : isCanceled;
    }

    @Override
    public void setIsCanceled(@NonNull Boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    @NonNull
    @Override
    public String getExtraInfo() {
        // Returns the raw field with no default, so it is null until setExtraInfo runs.
        return extraInfo;
    }

    @Override
    public void setExtraInfo(@NonNull String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed value with its type, so a null Long, Float or Boolean comes
        // back as null instead of 0 or false.
        dest.writeString(this.id);
        dest.writeString(this.downloadUrl);
        dest.writeValue(this.totalLength);
        dest.writeValue(this.currentLength);
        // The status travels as its ordinal, with -1 for null, so both ends must share the same
        // DownloadStatus constant order.
        dest.writeInt(this.downloadStatus == null ? -1 : this.downloadStatus.ordinal());
        dest.writeValue(this.downloadProgress);
        dest.writeString(this.downloadFilePath);
        dest.writeValue(this.isPaused);
        dest.writeValue(this.isCanceled);
        dest.writeString(this.extraInfo);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; one field out of place shifts
     * every read after it.
     */
    protected PhrikeDownloadEntity(Parcel in) {
        this.id = in.readString();
        this.downloadUrl = in.readString();
        this.totalLength = (Long) in.readValue(Long.class.getClassLoader());
        this.currentLength = (Long) in.readValue(Long.class.getClassLoader());
        int tmpDownloadStatus = in.readInt();
        this.downloadStatus = tmpDownloadStatus == -1 ? null : DownloadStatus.values()[tmpDownloadStatus];
        this.downloadProgress = (Float) in.readValue(Float.class.getClassLoader());
        this.downloadFilePath = in.readString();
        this.isPaused = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isCanceled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.extraInfo = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PhrikeDownloadEntity> CREATOR = new Creator<PhrikeDownloadEntity>() {
        @Override
        public PhrikeDownloadEntity createFromParcel(Parcel source) {
            return new PhrikeDownloadEntity(source);
        }

        @Override
        public PhrikeDownloadEntity[] newArray(int size) {
            return new PhrikeDownloadEntity[size];
        }
    };
}
