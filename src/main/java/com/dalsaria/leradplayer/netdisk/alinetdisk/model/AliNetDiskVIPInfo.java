/*
 * Holds an identity string and a thirdPartyVip flag and moves them through a Parcel. The string
 * goes first and the flag follows as one byte, 1 or 0. The Parcel constructor reads in that order
 * and takes any nonzero byte as true.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AliNetDiskVIPInfo implements Parcelable {

    public String identity;
    public boolean thirdPartyVip;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identity);
        dest.writeByte(this.thirdPartyVip ? (byte) 1 : (byte) 0);
    }

    public AliNetDiskVIPInfo() {
    }

    protected AliNetDiskVIPInfo(Parcel in) {
        this.identity = in.readString();
        // This read has to stay after the string read, because that is where writeToParcel puts
        // the byte.
        this.thirdPartyVip = in.readByte() != 0;
    }

    public static final Creator<AliNetDiskVIPInfo> CREATOR = new Creator<AliNetDiskVIPInfo>() {
        @Override
        public AliNetDiskVIPInfo createFromParcel(Parcel source) {
            return new AliNetDiskVIPInfo(source);
        }

        @Override
        public AliNetDiskVIPInfo[] newArray(int size) {
            return new AliNetDiskVIPInfo[size];
        }
    };
}
