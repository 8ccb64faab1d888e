/*
 * Holds one download record as public mutable fields and implements DownloadEntityParent by
 * mapping each accessor onto a field, boxing and converting types on the way. Every field is
 * tagged with DownloadFieldName, and id is marked as the primary key. The record crosses process
 * boundaries as a Parcelable: writeToParcel and the Parcel constructor handle the same fields in
 * the same order, and CREATOR connects the two. Identity for equals and hashCode is the id alone,
 * and reset() returns the byte count and flags to a fresh start.
 */
package com.dalsaria.phrike.aidl.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import com.dalsaria.phrike.aidl.annotation.DownloadFieldName;

import java.io.Serializable;

import static android.support.annotation.RestrictTo.Scope.LIBRARY_GROUP;

public class PhrikeDownloadApkEntity implements Parcelable, DownloadEntityParent, Serializable, Cloneable {

    /**
     * Sole input to equals and hashCode, so a null id makes both throw NullPointerException, and
     * changing it while the object sits in a HashSet or HashMap leaves it filed under the old
     * hash.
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
     * Lengths are stored as long, as the interface exposes them; a Parcel carries them as int.
     */
    @DownloadFieldName
    public long currentLength = 0;
    @DownloadFieldName
    public long totalLength = 0;
    /**
     * streamLength, tryTimes, packName, title, icon and the version fields have no accessor in
     * DownloadEntityParent; they are read and written directly or carried through the Parcel.
     */
    @DownloadFieldName
    public int streamLength;
    /**
     * Starts as idle, but the Parcel constructor sets it to null when the sender held a null
     * status.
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


    public PhrikeDownloadApkEntity() {

    }


    /**
     * totalLength arrives as an int and widens to long; currentLength stays 0, status stays idle,
     * and tempUrl, filePath and extraInfo stay null until set.
     */
    public PhrikeDownloadApkEntity(String id, String url, String packName, String md5v,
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
     * Parcel data carries no field names, so these reads must follow exactly the order
     * writeToParcel writes; moving one read shifts every value after it. The two lengths come back
     * as int and widen to long.
     */
    protected PhrikeDownloadApkEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        icon = in.readString();
        versionName = in.readString();
        versionCode = in.readString();
        url1 = in.readString();
        url2 = in.readString();
        url3 = in.readString();
        tempUrl = in.readString();
        currentLength = in.readInt();
        totalLength = in.readInt();
        streamLength = in.readInt();
        // Status travels as its ordinal, with -1 standing for null; values()[ordinal] ties the
        // decoded value to the declaration order of the DownloadStatus constants.
        int tmpStatus = in.readInt();
        status = tmpStatus == -1 ? null : DownloadStatus.values()[tmpStatus];
        progress = in.readDouble();
        packName = in.readString();
        // Each flag is one byte, and any non-zero byte reads as true.
        isPaused = in.readByte() != 0;
        isCancelled = in.readByte() != 0;
        md5v = in.readString();
        tryTimes = in.readInt();
        filePath = in.readString();
        extraInfo = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name when rebuilding instances from a
     * Parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<PhrikeDownloadApkEntity> CREATOR = new Creator<PhrikeDownloadApkEntity>() {
        @Override
        public PhrikeDownloadApkEntity createFromParcel(Parcel in) {
            return new PhrikeDownloadApkEntity(in);
        }

        @Override
        public PhrikeDownloadApkEntity[] newArray(int size) {
            return new PhrikeDownloadApkEntity[size];
        }
    };

    /**
     * Clears the byte count and both flags and sets filePath to an empty string, while status,
     * totalLength, progress, tempUrl, the URLs and tryTimes keep their values.
     */
    public void reset() {
        currentLength = 0;
        isPaused = false;
        isCancelled = false;
        filePath = "";
    }

    @Override
    public String toString() {
        // Debug text that leaves out title, icon, the version fields, isCancelled, filePath and
        // extraInfo.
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
     * Two objects count as equal when both are download records with the same id.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof PhrikeDownloadApkEntity && id.equals(((PhrikeDownloadApkEntity) obj).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only the id, so two records with the same id but different
        // progress count as one entry in a hash collection.
        return id.hashCode();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field-by-field copy; because the class implements Cloneable
        // it does not throw, and the copy shares the same String and enum references.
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
        // The first alternate URL lives in url2 and the second in url3, with url1 holding the main
        // URL.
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

    @Override
    @RestrictTo(LIBRARY_GROUP)
    public void setDownloadUrlUsed(@Nullable String url) {
        // tempUrl is carried by the Parcel and toString, and reset() leaves it untouched.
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
        // The cast does nothing to a long field; the value is autoboxed into a Long on each call.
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

    @RestrictTo(LIBRARY_GROUP)
    @Override
    public void setCurrentLength(@android.support.annotation.NonNull Long length) {
        // A null Long throws NullPointerException on unboxing.
        this.currentLength = length;
    }

    @RestrictTo(LIBRARY_GROUP)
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
        // Narrows the stored double to float before boxing, so for example 0.1234567891 comes back
        // as about 0.12345679.
        return (float) this.progress;
    }

    @Override
    @RestrictTo(LIBRARY_GROUP)
    public void setDownloadProgress(@android.support.annotation.NonNull Float progress) {
        // Widens the Float to double; a null argument throws NullPointerException on unboxing.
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
        // filePath is null until this setter or reset() assigns it.
        return this.filePath;
    }

    @Override
    @RestrictTo(LIBRARY_GROUP)
    public void setDownloadFilePath(@android.support.annotation.NonNull String filePath) {
        this.filePath = filePath;
    }

    @android.support.annotation.NonNull
    @Override
    public Boolean isPaused() {
        // Boxes the primitive flag, so the result is never null.
        return isPaused;
    }

    @Override
    @RestrictTo(LIBRARY_GROUP)
    public void setIsPaused(@NonNull Boolean isPaused) {
        // A null Boolean throws NullPointerException when unboxed into the primitive field.
        this.isPaused = isPaused;
    }

    @android.support.annotation.NonNull
    @Override
    public Boolean isCanceled() {
        return isCancelled;
    }

    @Override
    @RestrictTo(LIBRARY_GROUP)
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
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(versionName);
        dest.writeString(versionCode);
        dest.writeString(url1);
        dest.writeString(url2);
        dest.writeString(url3);
        dest.writeString(tempUrl);
        // The (int) cast keeps only the low 32 bits, so lengths round-trip intact only up to
        // 2147483647; for example 3000000000 arrives as -1294967296.
        dest.writeInt((int) currentLength);
        dest.writeInt((int) totalLength);
        dest.writeInt(streamLength);
        // -1 marks a null status so the reader can restore null; otherwise the enum ordinal is
        // written.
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
