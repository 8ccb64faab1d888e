/*
 * Bundles a category string with optional feature-list, video, audio and VIP objects so the whole
 * set travels in one Parcel. Each nested object goes through writeParcelable, which records its
 * class name before its contents. The Parcel constructor reads them back in the same order with
 * readParcelable, passing each type's class loader so that the type's CREATOR can be found. Any
 * nested field may be null: a null marker is written and null is read back.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AliNetDiskFilePlayInfo implements Parcelable {

    public String category;
    public AliNetDiskFeatureListInfo featureListInfo;
    public AliNetDiskVideoPlayInfo videoPlayInfo;
    public AliNetDiskAudioPlayInfo audioPlayInfo;
    public AliNetDiskVIPInfo aliNetDiskVIPInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        // The flags received here pass straight to each nested writer.
        dest.writeParcelable(this.featureListInfo, flags);
        dest.writeParcelable(this.videoPlayInfo, flags);
        dest.writeParcelable(this.audioPlayInfo, flags);
        dest.writeParcelable(this.aliNetDiskVIPInfo, flags);
    }

    public AliNetDiskFilePlayInfo() {
    }

    protected AliNetDiskFilePlayInfo(Parcel in) {
        this.category = in.readString();
        this.featureListInfo = in.readParcelable(AliNetDiskFeatureListInfo.class.getClassLoader());
        this.videoPlayInfo = in.readParcelable(AliNetDiskVideoPlayInfo.class.getClassLoader());
        this.audioPlayInfo = in.readParcelable(AliNetDiskAudioPlayInfo.class.getClassLoader());
        this.aliNetDiskVIPInfo = in.readParcelable(AliNetDiskVIPInfo.class.getClassLoader());
    }

    public static final Creator<AliNetDiskFilePlayInfo> CREATOR = new Creator<AliNetDiskFilePlayInfo>() {
        @Override
        public AliNetDiskFilePlayInfo createFromParcel(Parcel source) {
            return new AliNetDiskFilePlayInfo(source);
        }

        @Override
        public AliNetDiskFilePlayInfo[] newArray(int size) {
            return new AliNetDiskFilePlayInfo[size];
        }
    };
}
