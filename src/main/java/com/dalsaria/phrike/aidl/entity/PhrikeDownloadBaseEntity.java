/*
 * Represents one download record as public mutable fields and fulfils DownloadEntityParent by
 * mapping each accessor onto a field: the main URL to url1, the alternates to url2 and url3, the
 * URL in use to tempUrl and the MD5 to md5v. Its fields, constructors, Parcel layout, equality and
 * reset behaviour match PhrikeDownloadApkEntity, but none of its setters carry a RestrictTo
 * annotation. writeToParcel and the Parcel constructor must agree on field order, and CREATOR
 * connects them. equals and hashCode look only at the id.
 */
package com.dalsaria.phrike.aidl.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.phrike.aidl.annotation.DownloadFieldName;

import java.io.Serializable;

public class PhrikeDownloadBaseEntity implements Parcelable, DownloadEntityParent, Serializable, Cloneable {

    /**
     * Primary key under DownloadFieldName and the only input to equals and hashCode; it must be
     * non-null before either is called, and it should not change while the object is stored in a
     * hash-based collection.
     */
    @DownloadFieldName(primaryKey = true)
    public String id;

    @DownloadFieldName
    public String title;
    @DownloadFieldName
    public String icon;
    @DownloadFieldName
    public String versionName;
    @DownloadFieldName
    public String versionCode;
    @DownloadFieldName
    public String url1;
    @DownloadFieldName
    public String url2;
    @DownloadFieldName
    public String url3;
    /**
     * Stored as long, as the interface exposes them; a Parcel carries them as int.
     */
    @DownloadFieldName
    public long currentLength = 0;
    @DownloadFieldName
    public long totalLength = 0;
    /**
     * streamLength and tryTimes travel in the Parcel and appear in toString, but the interface has
     * no accessor for them.
     */
    @DownloadFieldName
    public int streamLength;
    /**
     * Defaults to idle; the Parcel constructor can replace it with null.
     */
    @DownloadFieldName
    public DownloadStatus status = DownloadStatus.idle;
    @DownloadFieldName
    public double progress;
    @DownloadFieldName
    public String packName;
    @DownloadFieldName
    public String tempUrl;
    @DownloadFieldName
    public boolean isPaused;
    @DownloadFieldName
    public boolean isCancelled;
    @DownloadFieldName
    public String md5v;
    @DownloadFieldName
    public int tryTimes;
    @DownloadFieldName
    public String filePath;
    @DownloadFieldName
    public String extraInfo;


    public PhrikeDownloadBaseEntity() {

    }


    /**
     * The url parameter becomes url1, and the int totalLength widens to long; currentLength stays
     * 0 and status stays idle.
     */
    public PhrikeDownloadBaseEntity(String id, String url, String packName, String md5v,
                                    int totalLength, String url2, String url3,
                                    String title, String icon, String versionName, String versionCode) {
        this.url1 = url;
        this.id = id;
        this.packName = packName;
        this.totalLength = totalLength;
        this.url2 = url2;
        this.url3 = url3;
        this.md5v = md5v;
        this.title = title;
        this.icon = icon;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /**
     * Reads must mirror writeToParcel one for one, because a Parcel is a plain sequence with no
     * field names; lengths are read as int and widened.
     */
    protected PhrikeDownloadBaseEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readString();
        this.url1 = in.readString();
        this.url2 = in.readString();
        this.url3 = in.readString();
        this.tempUrl = in.readString();
        this.currentLength = in.readInt();
        this.totalLength = in.readInt();
        this.streamLength = in.readInt();
        int tmpStatus = in.readInt();
        // -1 decodes to null, and any other value indexes DownloadStatus.values(), so reordering
        // the enum constants changes what an ordinal written earlier decodes to.
        this.status = tmpStatus == -1 ? null : DownloadStatus.values()[tmpStatus];
        this.progress = in.readDouble();
        this.packName = in.readString();
        // A non-zero byte means true.
        this.isPaused = in.readByte() != 0;
        this.isCancelled = in.readByte() != 0;
        this.md5v = in.readString();
        this.tryTimes = in.readInt();
        this.filePath = in.readString();
        this.extraInfo = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances and arrays.
     */
    public static final Creator<PhrikeDownloadBaseEntity> CREATOR = new Creator<PhrikeDownloadBaseEntity>() {
        @Override
        public PhrikeDownloadBaseEntity createFromParcel(Parcel in) {
            return new PhrikeDownloadBaseEntity(in);
        }

        @Override
        public PhrikeDownloadBaseEntity[] newArray(int size) {
            return new PhrikeDownloadBaseEntity[size];
        }
    };

    /**
     * Prepares the record for a fresh attempt by zeroing currentLength, clearing both flags and
     * emptying filePath; status, progress, totalLength and tempUrl are kept.
     */
    public void reset() {
        currentLength = 0;
        isPaused = false;
        isCancelled = false;
        filePath = "";
    }

    @Override
    public String toString() {
        // Omits title, icon, the version fields, isCancelled, filePath and extraInfo.
        return "DownloadEntry{" +
                "id='" + id + '\'' +
                ", url1='" + url1 + '\'' +
                ", url2='" + url2 + '\'' +
                ", url3='" + url3 + '\'' +
                ", tempUrl='" + tempUrl + '\'' +
                ", currentLength=" + currentLength +
                ", totalLength=" + totalLength +
                ", streamLength=" + streamLength +
                ", status=" + status +
                ", progress=" + progress +
                ", packName='" + packName + '\'' +
                ", isPaused=" + isPaused +
                ", md5v='" + md5v + '\'' +
                ", tryTimes=" + tryTimes +
                '}';
    }

    /**
     * Equality compares download ids, consistent with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof PhrikeDownloadBaseEntity && id.equals(((PhrikeDownloadBaseEntity) obj).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals; a null id throws NullPointerException here.
        return id.hashCode();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Shallow copy from Object.clone; it succeeds because the class implements Cloneable.
        return super.clone();
    }

    @Override
    public void setDownloadId(@android.support.annotation.NonNull String id) {
        this.id = id;
    }

    @android.support.annotation.NonNull
    @Override
    public String getDownloadId() {
        return this.id;
    }

    @Override
    public void setDownloadUrl(@android.support.annotation.NonNull String url) {
        this.url1 = url;
    }

    @android.support.annotation.NonNull
    @Override
    public String getDownloadUrl() {
        return this.url1;
    }

    @Override
    public void setDownloadReUrl1(@Nullable String url) {
        this.url2 = url;
    }

    @Nullable
    @Override
    public String getDownloadReUrl1() {
        return url2;
    }

    @Override
    public void setDownloadReUrl2(@Nullable String url) {
        this.url3 = url;
    }

    @Nullable
    @Override
    public String getDownloadReUrl2() {
        return this.url3;
    }

    /**
     * No RestrictTo here, so any caller can record which URL is in use.
     */
    @Override
    public void setDownloadUrlUsed(@Nullable String url) {
        this.tempUrl = url;
    }

    @Nullable
    @Override
    public String getDownloadUrlUsed() {
        return this.tempUrl;
    }


    @android.support.annotation.NonNull
    @Override
    public Long getTotalLength() {
        // Redundant cast on a long field; the result is autoboxed on each call.
        return (long) this.totalLength;
    }

    @Override
    public void setTotalLength(@android.support.annotation.NonNull Long totalLength) {
        this.totalLength = totalLength;
    }

    @android.support.annotation.NonNull
    @Override
    public Long getCurrentLength() {
        return (long) this.currentLength;
    }

    @Override
    public void setCurrentLength(@android.support.annotation.NonNull Long length) {
        // A null argument fails on unboxing.
        this.currentLength = length;
    }

    @Override
    public void setDownloadStatus(@NonNull DownloadStatus status) {
        this.status = status;
    }

    @android.support.annotation.NonNull
    @Override
    public DownloadStatus getDownloadStatus() {
        return this.status;
    }

    @android.support.annotation.NonNull
    @Override
    public Float getDownloadProgress() {
        // The double is narrowed to float, so digits beyond float precision are dropped.
        return (float) this.progress;
    }

    @Override
    public void setDownloadProgress(@android.support.annotation.NonNull Float progress) {
        // Unboxes and widens to double; a null Float throws NullPointerException.
        this.progress = progress;
    }

    @Nullable
    @Override
    public String getMd5() {
        return md5v;
    }

    @Override
    public void setMd5(@Nullable String md5v) {
        this.md5v = md5v;
    }

    @android.support.annotation.NonNull
    @Override
    public String getDownloadFilePath() {
        // Null until set, or an empty string after reset().
        return this.filePath;
    }

    @Override
    public void setDownloadFilePath(@android.support.annotation.NonNull String filePath) {
        this.filePath = filePath;
    }

    @android.support.annotation.NonNull
    @Override
    public Boolean isPaused() {
        return isPaused;
    }

    @Override
    public void setIsPaused(@NonNull Boolean isPaused) {
        // Unboxing a null Boolean throws NullPointerException.
        this.isPaused = isPaused;
    }

    @android.support.annotation.NonNull
    @Override
    public Boolean isCanceled() {
        return isCancelled;
    }

    @Override
    public void setIsCanceled(@NonNull Boolean isCanceled) {
        this.isCancelled = isCanceled;
    }

    @android.support.annotation.NonNull
    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public void setExtraInfo(@android.support.annotation.NonNull String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(versionName);
        dest.writeString(versionCode);
        dest.writeString(url1);
        dest.writeString(url2);
        dest.writeString(url3);
        dest.writeString(tempUrl);
        // Lengths above 2147483647 lose their high bits in these casts and do not round-trip.
        dest.writeInt((int) currentLength);
        dest.writeInt((int) totalLength);
        dest.writeInt(streamLength);
        // null is encoded as -1, any other status as its ordinal.
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeDouble(progress);
        dest.writeString(packName);
        dest.writeByte((byte) (isPaused ? 1 : 0));
        dest.writeByte((byte) (isCancelled ? 1 : 0));
        dest.writeString(md5v);
        dest.writeInt(tryTimes);
        dest.writeString(filePath);
        dest.writeString(extraInfo);
    }
}
