/*
 * Carries a description text, a keyword and a color string for one entry of a video's details, and
 * is parcelable so it can travel inside VideoInfoData's hotDes list. The color is kept as the raw
 * string and only turned into an int when read through getColor.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaDetailHotDescription implements Parcelable {
    private String des;
    private String keyword;
    private String color;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Parses the stored string on every call, so "#FF0000" yields 0xFFFF0000 with full alpha
     * added. A null or unparseable string makes parseColor throw, and the catch turns that into a
     * null result that callers must be ready for.
     */
    public Integer getColor() {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return null;
        }
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.des);
        dest.writeString(this.keyword);
        dest.writeString(this.color);
    }

    public MediaDetailHotDescription() {
    }

    protected MediaDetailHotDescription(Parcel in) {
        this.des = in.readString();
        this.keyword = in.readString();
        this.color = in.readString();
    }

    public static final Creator<MediaDetailHotDescription> CREATOR = new Creator<MediaDetailHotDescription>() {
        @Override
        public MediaDetailHotDescription createFromParcel(Parcel source) {
            return new MediaDetailHotDescription(source);
        }

        @Override
        public MediaDetailHotDescription[] newArray(int size) {
            return new MediaDetailHotDescription[size];
        }
    };
}
