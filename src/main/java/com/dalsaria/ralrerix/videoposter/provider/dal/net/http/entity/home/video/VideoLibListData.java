/*
 * Wraps the top-level list of VideoLibItem groups in one Parcelable, so a whole library listing
 * can be passed between components as a single object.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoLibListData implements Parcelable {
    private List<VideoLibItem> list;

    public List<VideoLibItem> getList() {
        return this.list;
    }

    public void setList(final List<VideoLibItem> list) {
        this.list = list;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeList(this.list);
    }

    public VideoLibListData() {
    }

    protected VideoLibListData(final Parcel in) {
        // readList fills this new ArrayList using the VideoLibItem class loader. The list is
        // therefore never null after unparceling, even when null was written.
        this.list = new ArrayList<VideoLibItem>();
        in.readList(this.list, VideoLibItem.class.getClassLoader());
    }

    public static final Creator<VideoLibListData> CREATOR = new Creator<VideoLibListData>() {
        public VideoLibListData createFromParcel(final Parcel source) {
            return new VideoLibListData(source);
        }

        public VideoLibListData[] newArray(final int size) {
            return new VideoLibListData[size];
        }
    };
}
