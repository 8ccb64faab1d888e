/*
 * Holds the matched metadata of one video: titles, score, description, two background images, id,
 * cate, episode count and a list of MediaDetailHotDescription entries. VideoMatchItem and
 * VideoSubMatchItem embed it, and it travels with them through Parcels. writeToParcel, the Parcel
 * constructor and readFromParcel all follow one shared field sequence.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoInfoData implements Parcelable {
    private String title;// 标题
    private String subTitle;
    private String score;// 评分
    private String desc;// 简介
    private String imgh;// 横版背景图
    private String imgv;// 竖版背景图

    private int id; //该视频的ID
    private String cate;
    private int episode; //剧集个数
    /**
     * Parceled as a typed list, so each element is written by
     * MediaDetailHotDescription.writeToParcel and rebuilt through its CREATOR.
     */
    private List<MediaDetailHotDescription> hotDes;

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgh() {
        return imgh;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public String getImgv() {
        return imgv;
    }

    public void setImgv(String imgv) {
        this.imgv = imgv;
    }

    public List<MediaDetailHotDescription> getHotDes() {
        return hotDes;
    }

    public void setHotDes(List<MediaDetailHotDescription> hotDes) {
        this.hotDes = hotDes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence here is not the declaration order, since subTitle comes after cate. The
        // Parcel constructor and readFromParcel repeat it exactly, so any added or moved field
        // must change in all three places.
        dest.writeString(this.title);
        dest.writeString(this.score);
        dest.writeString(this.desc);
        dest.writeString(this.imgh);
        dest.writeString(this.imgv);
        dest.writeInt(this.id);
        dest.writeString(this.cate);
        dest.writeString(this.subTitle);
        dest.writeInt(this.episode);
        // A null list is written as a marker that createTypedArrayList reads back as null, so a
        // missing hotDes comes back as null and not as an empty list.
        dest.writeTypedList(this.hotDes);
    }

    public VideoInfoData() {
    }

    protected VideoInfoData(Parcel in) {
        this.title = in.readString();
        this.score = in.readString();
        this.desc = in.readString();
        this.imgh = in.readString();
        this.imgv = in.readString();
        this.id = in.readInt();
        this.cate = in.readString();
        this.subTitle = in.readString();
        this.episode = in.readInt();
        this.hotDes = in.createTypedArrayList(MediaDetailHotDescription.CREATOR);
    }

    public static final Creator<VideoInfoData> CREATOR = new Creator<VideoInfoData>() {
        @Override
        public VideoInfoData createFromParcel(Parcel source) {
            return new VideoInfoData(source);
        }

        @Override
        public VideoInfoData[] newArray(int size) {
            return new VideoInfoData[size];
        }
    };

    /**
     * Refills an existing instance instead of creating a new one, overwriting every field in the
     * same sequence as the constructor. The Parcel must be positioned at data that writeToParcel
     * produced.
     */
    public void readFromParcel(Parcel parcel) {
        title = parcel.readString();
        score = parcel.readString();
        desc = parcel.readString();
        imgh = parcel.readString();
        imgv = parcel.readString();
        id = parcel.readInt();
        cate = parcel.readString();
        subTitle = parcel.readString();
        episode = parcel.readInt();
        hotDes = parcel.createTypedArrayList(MediaDetailHotDescription.CREATOR);
    }


}
