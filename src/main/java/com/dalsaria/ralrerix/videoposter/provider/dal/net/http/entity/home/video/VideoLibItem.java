/*
 * Groups VideoMatchItem entries under an integer type and a title. It is parcelable so whole
 * groups can be passed inside VideoLibListData.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoLibItem implements Parcelable {
    private int type;
    private String title;
    private List<VideoMatchItem> matchList;

    public int getType() {
        return this.type;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public List<VideoMatchItem> getMatchList() {
        return this.matchList;
    }

    public void setMatchList(final List<VideoMatchItem> matchList) {
        this.matchList = matchList;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        // writeList stores each element together with its class, which is why the Parcel
        // constructor must hand readList the class loader of VideoMatchItem to rebuild them.
        dest.writeList(this.matchList);
    }

    public VideoLibItem() {
    }

    protected VideoLibItem(final Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        // A fresh list is always created before readList fills it. A group written with a null
        // matchList therefore comes back with an empty list, not null.
        this.matchList = new ArrayList<VideoMatchItem>();
        in.readList(this.matchList, VideoMatchItem.class.getClassLoader());
    }

    public static final Creator<VideoLibItem> CREATOR = new Creator<VideoLibItem>() {
        public VideoLibItem createFromParcel(final Parcel source) {
            return new VideoLibItem(source);
        }

        public VideoLibItem[] newArray(final int size) {
            return new VideoLibItem[size];
        }
    };
}
