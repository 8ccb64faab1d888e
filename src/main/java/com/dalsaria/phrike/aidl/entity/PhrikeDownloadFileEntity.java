/*
 * Represents a downloadable package (id, title, icon, version, package name, MD5) together with
 * its transfer state, kept in public primitive and String fields. It implements
 * DownloadEntityParent by mapping the interface onto those fields: the download URL and both
 * backup URLs go to url1, url2 and url3, the used URL to tempUrl, and MD5 to md5v. The primitive
 * fields start at zero or false and status starts as idle, so the getters return values as stored,
 * with no null defaults. Equality and hashing look only at id. The Parcel writer and the Parcel
 * constructor mirror each other in field order, and the class is also Serializable and Cloneable.
 */
package com.dalsaria.phrike.aidl.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.phrike.aidl.annotation.DownloadFieldName;

import java.io.Serializable;

/**
 * Download record with a primary and two backup URLs; lengths are kept as long, as the Long-based
 * interface exposes them, and travel in a Parcel as int.
 */
public class PhrikeDownloadFileEntity implements Parcelable, DownloadEntityParent, Serializable, Cloneable {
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

    // 主地址
    @DownloadFieldName
    public String url1;
    // 备用地址1
    @DownloadFieldName
    public String url2;
    // 备用地址2
    @DownloadFieldName
    public String url3;

    @DownloadFieldName
    public String tempUrl;

    // 已下载字节数
    @DownloadFieldName
    public long currentLength = 0;
    // 总字节数
    @DownloadFieldName
    public long totalLength = 0;
    /**
     * Not reachable through DownloadEntityParent; only toString and the Parcel code read it.
     */
    @DownloadFieldName
    public int streamLength;
    // 下载状态
    @DownloadFieldName
    public DownloadStatus status = DownloadStatus.idle;
    // 下载进度
    @DownloadFieldName
    public double progress;
    // 下载包名
    @DownloadFieldName
    public String packName;
    // 是否暂停
    @DownloadFieldName
    public boolean isPaused;
    // 是否取消
    @DownloadFieldName
    public boolean isCancelled;
    // MD5
    @DownloadFieldName
    public String md5v;

    /**
     * Like streamLength, this is only printed and parcelled here; nothing in this class changes
     * it.
     */
    @DownloadFieldName
    public int tryTimes;

    @DownloadFieldName
    public String filePath;

    @DownloadFieldName
    public String extraInfo;

    public PhrikeDownloadFileEntity() {
    }

    /**
     * Clears the byte count, both flags and the file path. totalLength, status, progress, the URLs
     * and tempUrl keep their values, so a caller restarting a download must set status and
     * progress itself.
     */
    public void reset() {
        currentLength = 0;
        isPaused = false;
        isCancelled = false;
        filePath = "";
    }

    /**
     * The name argument is stored as title, and the int totalLength widens to long. tempUrl,
     * filePath, extraInfo and the counters keep their defaults, and status stays idle.
     */
    public PhrikeDownloadFileEntity(String id, String url1, String packName, String md5v, int totalLength, String url2, String url3, String name, String icon, String versionName, String versionCode) {
        this.url1 = url1;
        this.id = id;
        this.packName = packName;
        this.totalLength = totalLength;
        this.url2 = url2;
        this.url3 = url3;
        this.md5v = md5v;
        this.title = name;
        this.icon = icon;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // Prints under the label "DownloadEntry" and leaves out title, icon, versions,
        // isCancelled, filePath and extraInfo.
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

    @Override
    public boolean equals(Object obj) {
        // Only id is compared. Two objects with the same id but different progress are equal, and
        // two objects with null ids are equal to each other.
        if (this == obj) return true;
        if (!(obj instanceof PhrikeDownloadFileEntity)) return false;
        String otherId = ((PhrikeDownloadFileEntity) obj).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when id is null, so id must be set before the entity is
        // hashed.
        return id.hashCode();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Works because the class implements Cloneable. Object.clone copies field values one by
        // one, so the copy shares the same String and enum references.
        return super.clone();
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
        this.url1 = downloadUrl;
    }

    @NonNull
    @Override
    public String getDownloadUrl() {
        return url1;
    }

    @Override
    public void setDownloadReUrl1(@Nullable String downloadUrl) {
        this.url2 = downloadUrl;
    }

    @Nullable
    @Override
    public String getDownloadReUrl1() {
        return url2;
    }

    @Override
    public void setDownloadReUrl2(@Nullable String downloadUrl) {
        this.url3 = downloadUrl;
    }

    @Nullable
    @Override
    public String getDownloadReUrl2() {
        return url3;
    }

    @Override
    public void setDownloadUrlUsed(@Nullable String downloadUrl) {
        this.tempUrl = downloadUrl;
    }

    @Nullable
    @Override
    public String getDownloadUrlUsed() {
        return tempUrl;
    }

    @NonNull
    @Override
    public Long getTotalLength() {
        // The field is already long, so the cast changes nothing and the value is just autoboxed
        // to Long.
        return (long) totalLength;
    }

    @Override
    public void setTotalLength(@NonNull Long totalLength) {
        // Unboxes the argument, so passing null throws a NullPointerException.
        this.totalLength = totalLength;
    }

    @NonNull
    @Override
    public Long getCurrentLength() {
        return (long) currentLength;
    }

    @Override
    public void setCurrentLength(@NonNull Long currentLength) {
        this.currentLength = currentLength;
    }

    @Override
    public void setDownloadStatus(@NonNull DownloadStatus status) {
        this.status = status;
    }

    @NonNull
    @Override
    public DownloadStatus getDownloadStatus() {
        // Returns the stored value, idle by default. A Parcel written with a null status restores
        // null here.
        return status;
    }

    @NonNull
    @Override
    public Float getDownloadProgress() {
        // Narrows the double to float, so extra digits are rounded away, for example 0.123456789
        // becomes about 0.12345679.
        return (float) progress;
    }

    @Override
    public void setDownloadProgress(@NonNull Float progress) {
        // The Float widens back to double exactly.
        this.progress = progress;
    }

    @Nullable
    @Override
    public String getMd5() {
        return md5v;
    }

    @Override
    public void setMd5(@Nullable String md5) {
        this.md5v = md5;
    }

    @NonNull
    @Override
    public String getDownloadFilePath() {
        // Null until reset, setDownloadFilePath or the Parcel constructor assigns it.
        return filePath;
    }

    @Override
    public void setDownloadFilePath(@NonNull String filePath) {
        this.filePath = filePath;
    }

    @NonNull
    @Override
    public Boolean isPaused() {
        return isPaused;
    }

    @Override
    public void setIsPaused(@NonNull Boolean isPaused) {
        this.isPaused = isPaused;
    }

    @NonNull
    @Override
    public Boolean isCanceled() {
        return isCancelled;
    }

    @Override
    public void setIsCanceled(@NonNull Boolean isCanceled) {
        this.isCancelled = isCanceled;
    }

    @NonNull
    @Override
    public String getExtraInfo() {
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
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.versionName);
        dest.writeString(this.versionCode);
        dest.writeString(this.url1);
        dest.writeString(this.url2);
        dest.writeString(this.url3);
        dest.writeString(this.tempUrl);
        // (int) keeps only the low 32 bits, so lengths up to 2,147,483,647 round-trip unchanged.
        dest.writeInt((int) this.currentLength);
        dest.writeInt((int) this.totalLength);
        dest.writeInt(this.streamLength);
        // Written as an ordinal, with -1 for null, and decoded through DownloadStatus.values() on
        // the other side.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeDouble(this.progress);
        dest.writeString(this.packName);
        // Each boolean goes out as one byte, 1 or 0, and the constructor reads any nonzero byte
        // back as true.
        dest.writeByte(this.isPaused ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCancelled ? (byte) 1 : (byte) 0);
        dest.writeString(this.md5v);
        dest.writeInt(this.tryTimes);
        dest.writeString(this.filePath);
        dest.writeString(this.extraInfo);
    }

    /**
     * Must read in the same order writeToParcel writes: strings first, then the ints, the double,
     * and the bytes.
     */
    protected PhrikeDownloadFileEntity(Parcel in) {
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
        this.status = tmpStatus == -1 ? null : DownloadStatus.values()[tmpStatus];
        this.progress = in.readDouble();
        this.packName = in.readString();
        this.isPaused = in.readByte() != 0;
        this.isCancelled = in.readByte() != 0;
        this.md5v = in.readString();
        this.tryTimes = in.readInt();
        this.filePath = in.readString();
        this.extraInfo = in.readString();
    }

    /**
     * Android looks up this static field by name when it unparcels the type.
     */
    public static final Creator<PhrikeDownloadFileEntity> CREATOR
            = new Creator<PhrikeDownloadFileEntity>() {
        @Override
        public final PhrikeDownloadFileEntity createFromParcel(Parcel source) {
            return new PhrikeDownloadFileEntity(source);
        }

        @Override
        public final PhrikeDownloadFileEntity[] newArray(int size) {
            return new PhrikeDownloadFileEntity[size];
        }
    };
}
