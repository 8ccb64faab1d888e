/*
 * Carries a trial start time, a duration and a status through a Parcel as two longs followed by a
 * string. The Parcel constructor reads them in that same order. Both times use writeLong and
 * readLong, so full 64-bit values survive the round trip, and a null status comes back null.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AliNetDiskFeatureTrailInfo implements Parcelable {

    public long trialStartTime;
    public long trialDuration;
    public String trialStatus;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.trialStartTime);
        dest.writeLong(this.trialDuration);
        dest.writeString(this.trialStatus);
    }

    public AliNetDiskFeatureTrailInfo() {
    }

    protected AliNetDiskFeatureTrailInfo(Parcel in) {
        // The read order matches the write order: start time, duration, then status.
        this.trialStartTime = in.readLong();
        this.trialDuration = in.readLong();
        this.trialStatus = in.readString();
    }

    public static final Parcelable.Creator<AliNetDiskFeatureTrailInfo> CREATOR = new Parcelable.Creator<AliNetDiskFeatureTrailInfo>() {
        @Override
        public AliNetDiskFeatureTrailInfo createFromParcel(Parcel source) {
            return new AliNetDiskFeatureTrailInfo(source);
        }

        @Override
        public AliNetDiskFeatureTrailInfo[] newArray(int size) {
            return new AliNetDiskFeatureTrailInfo[size];
        }
    };
}
