/*
 * Holds one menu entry as an integer type, a title and an integer picture id, and lets Android
 * pass it between components through a Parcel. writeToParcel and the Parcel constructor, reached
 * through CREATOR, must handle the three fields in the same order.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.menu;

import android.os.Parcel;
import android.os.Parcelable;

public class LeftMenuBean implements Parcelable {

    private int type;
    private String title;
    private int picId;

    public LeftMenuBean(int type, String title, int picId) {
        this.type = type;
        this.title = title;
        this.picId = picId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title first, then type, then picId; the Parcel constructor reads in exactly this
        // sequence, so reordering one side without the other would swap type and picId on the way
        // back.
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.picId);
    }

    protected LeftMenuBean(Parcel in) {
        this.title = in.readString();
        this.type = in.readInt();
        this.picId = in.readInt();
    }

    public static final Creator<LeftMenuBean> CREATOR = new Creator<LeftMenuBean>() {
        @Override
        public LeftMenuBean createFromParcel(Parcel source) {
            return new LeftMenuBean(source);
        }

        @Override
        public LeftMenuBean[] newArray(int size) {
            return new LeftMenuBean[size];
        }
    };
}
