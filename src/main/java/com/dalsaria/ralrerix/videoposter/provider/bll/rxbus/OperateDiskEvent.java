/*
 * Describes adding or removing a disk path, and postAdd and postRemove post it through RxBus2 with
 * isAdd set to true or false. The event is also Parcelable: writeToParcel and the protected
 * constructor write and read the fields in the same order.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.rxbus;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

/**
 * Describe: 操作磁盘
 */

public class OperateDiskEvent implements Parcelable {
    private boolean isAdd;
    private String path;

    public OperateDiskEvent(boolean isAdd, String path) {
        this.isAdd = isAdd;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isAdd() {
        return isAdd;
    }

    /**
     * Builds the event with isAdd true and posts it; the path is passed on exactly as given.
     */
    public static void postAdd(String path) {
        RxBus2.get().post(new OperateDiskEvent(true, path));
    }

    public static void postRemove(String path) {
        RxBus2.get().post(new OperateDiskEvent(false, path));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isAdd and path go into the Parcel, and the Parcel constructor must read fields in this
        // same order.
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
        dest.writeString(this.path);
    }

    protected OperateDiskEvent(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.isAdd = in.readByte() != 0;
        this.path = in.readString();
    }

    /**
     * Android uses this to rebuild events from a Parcel through the protected constructor, and to
     * size typed arrays.
     */
    public static final Creator<OperateDiskEvent> CREATOR = new Creator<OperateDiskEvent>() {
        @Override
        public OperateDiskEvent createFromParcel(Parcel source) {
            return new OperateDiskEvent(source);
        }

        @Override
        public OperateDiskEvent[] newArray(int size) {
            return new OperateDiskEvent[size];
        }
    };
}
