/*
 * Holds the options for a disk video import as a mutable bean filled through setters: an
 * import-everything flag, a list of file paths, a secret flag and a scan-option Bundle. It
 * implements Parcelable so it can travel inside an Intent or Bundle. writeToParcel flattens the
 * four fields, and CREATOR rebuilds an instance through the protected Parcel constructor.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DiskImportVideoEvent implements Parcelable {
    private boolean isImportAll;//是否导入所有
    private List<String> fileList;//需要导入的文件列表
    private boolean secretOpen;//加密视频是否加密
    private Bundle scanOption;

    public boolean isImportAll() {
        return isImportAll;
    }

    public void setImportAll(boolean importAll) {
        isImportAll = importAll;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public boolean isSecretOpen() {
        return secretOpen;
    }

    public void setSecretOpen(boolean secretOpen) {
        this.secretOpen = secretOpen;
    }

    public void setScanOption(Bundle scanOption) {
        this.scanOption = scanOption;
    }

    public Bundle getScanOption() {
        return scanOption;
    }

    public DiskImportVideoEvent() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: list, then isImportAll, then
        // secretOpen, then scanOption. Each boolean is one byte, 1 or 0.
        dest.writeStringList(this.fileList);
        dest.writeByte(this.isImportAll ? (byte) 1 : (byte) 0);
        dest.writeByte(this.secretOpen ? (byte) 1 : (byte) 0);
        dest.writeBundle(this.scanOption);
    }

    /**
     * Reads the fields back in exactly the order they were written. A mismatch would shift every
     * later field; for example, the first flag byte would be read as part of the list.
     */
    protected DiskImportVideoEvent(Parcel in) {
        this.fileList = in.createStringArrayList();
        this.isImportAll = in.readByte() != 0;
        this.secretOpen = in.readByte() != 0;
        // Passes this class's loader so that Parcelable values stored inside the Bundle can be
        // resolved when it is unparceled.
        this.scanOption = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Parcelable.Creator<DiskImportVideoEvent> CREATOR = new Parcelable.Creator<DiskImportVideoEvent>() {
        @Override
        public DiskImportVideoEvent createFromParcel(Parcel source) {
            return new DiskImportVideoEvent(source);
        }

        @Override
        public DiskImportVideoEvent[] newArray(int size) {
            return new DiskImportVideoEvent[size];
        }
    };
}
