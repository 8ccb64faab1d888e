/*
 * Holds a list of VIPFeature records and moves it through a Parcel. The outer writeToParcel hands
 * the list to writeTypedList, and the Parcel constructor rebuilds it with createTypedArrayList and
 * VIPFeature.CREATOR. Each element is therefore flattened by VIPFeature.writeToParcel and read
 * back by VIPFeature's Parcel constructor, field by field in one fixed order.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AliNetDiskFeatureListInfo implements Parcelable {

    private List<VIPFeature> result;

    public List<VIPFeature> getResult() {
        return result;
    }

    public void setResult(List<VIPFeature> result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a count and then each element's fields, without class names; a
        // null list is written as a count of -1.
        dest.writeTypedList(this.result);
    }

    public AliNetDiskFeatureListInfo() {
    }

    protected AliNetDiskFeatureListInfo(Parcel in) {
        // A count of -1 makes createTypedArrayList return null, so a null list comes back null and
        // an empty list comes back empty.
        this.result = in.createTypedArrayList(VIPFeature.CREATOR);
    }

    public static final Parcelable.Creator<AliNetDiskFeatureListInfo> CREATOR = new Parcelable.Creator<AliNetDiskFeatureListInfo>() {
        @Override
        public AliNetDiskFeatureListInfo createFromParcel(Parcel source) {
            return new AliNetDiskFeatureListInfo(source);
        }

        @Override
        public AliNetDiskFeatureListInfo[] newArray(int size) {
            return new AliNetDiskFeatureListInfo[size];
        }
    };

    public static class VIPFeature implements Parcelable {

        private String code;
        /**
         * New instances start with false; the Parcel constructor overwrites it with the byte read
         * back.
         */
        private boolean intercept = false;
        private String trialStatus;
        /**
         * 当前功能的连续使用时长
         */
        private int trialDuration;
        /**
         * 当前功能的试用起始时间
         */
        private int trialStartTime;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public boolean isIntercept() {
            return intercept;
        }

        public void setIntercept(boolean intercept) {
            this.intercept = intercept;
        }

        public String getTrialStatus() {
            return trialStatus;
        }

        public void setTrialStatus(String trialStatus) {
            this.trialStatus = trialStatus;
        }

        public int getTrialDuration() {
            return trialDuration;
        }

        public void setTrialDuration(int trialDuration) {
            this.trialDuration = trialDuration;
        }

        public int getTrialStartTime() {
            return trialStartTime;
        }

        public void setTrialStartTime(int trialStartTime) {
            this.trialStartTime = trialStartTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            // The boolean goes out as one byte, 1 or 0; the reader takes any nonzero byte as true.
            dest.writeByte(this.intercept ? (byte) 1 : (byte) 0);
            dest.writeString(this.trialStatus);
            dest.writeInt(this.trialDuration);
            dest.writeInt(this.trialStartTime);
        }

        public VIPFeature() {
        }

        /**
         * Reads code, intercept, trialStatus, trialDuration and then trialStartTime, exactly as
         * writeToParcel writes them; reordering either side shifts every later read onto the wrong
         * bytes.
         */
        protected VIPFeature(Parcel in) {
            this.code = in.readString();
            this.intercept = in.readByte() != 0;
            this.trialStatus = in.readString();
            this.trialDuration = in.readInt();
            this.trialStartTime = in.readInt();
        }

        /**
         * The outer class's createTypedArrayList uses this to build each list element.
         */
        public static final Parcelable.Creator<VIPFeature> CREATOR = new Parcelable.Creator<VIPFeature>() {
            @Override
            public VIPFeature createFromParcel(Parcel source) {
                return new VIPFeature(source);
            }

            @Override
            public VIPFeature[] newArray(int size) {
                return new VIPFeature[size];
            }
        };
    }
}
