/*
 * Carries a file id and a url as a Parcelable. writeToParcel writes fileId and then url, the
 * Parcel constructor reads them back in that same order, and CREATOR is what the platform calls to
 * rebuild an instance or an array. Parcel strings keep null, so either field may come back null.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AliNetDiskAudioPlayInfo implements Parcelable {

    public String fileId;
    public String url;

    public static final Creator<AliNetDiskAudioPlayInfo> CREATOR = new Creator<AliNetDiskAudioPlayInfo>() {
        @Override
        public AliNetDiskAudioPlayInfo createFromParcel(Parcel in) {
            return new AliNetDiskAudioPlayInfo(in);
        }

        @Override
        public AliNetDiskAudioPlayInfo[] newArray(int size) {
            return new AliNetDiskAudioPlayInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileId);
        dest.writeString(this.url);
    }

    public AliNetDiskAudioPlayInfo() {
    }

    protected AliNetDiskAudioPlayInfo(Parcel in) {
        this.fileId = in.readString();
        this.url = in.readString();
    }
}
