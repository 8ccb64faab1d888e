/*
 * Holds a reduced form of VideoMatchItem with public fields: file name, type, path, duration,
 * height, fps, codec names, matched VideoInfoData and md5. copyFromMatchItem and toVideoMatchItem
 * convert between the two forms, and writeToParcel and the Parcel constructor share one field
 * sequence.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoSubMatchItem implements Parcelable {

    public String md5;
    public String filename;// 文件名
    public int type;// 类型
    public long duration;// 媒体时长
    public int height;
    public int fps;
    public String audioCodecName;
    public String videoCodecName;
    public VideoInfoData match;
    public String filePath;


    /**
     * A null argument gives an empty item with null strings, zero numbers and a null match, never
     * null itself. Otherwise the ten shared fields are copied, and match is shared by reference.
     */
    public static VideoSubMatchItem copyFromMatchItem(VideoMatchItem videoMatchItem) {
        if(null == videoMatchItem){
            return new VideoSubMatchItem();
        }
        VideoSubMatchItem item = new VideoSubMatchItem();
        item.filename = videoMatchItem.getFilename();
        item.type = videoMatchItem.getType();
        item.filePath = videoMatchItem.getFilePath();
        item.duration = videoMatchItem.getDuration();
        item.height = videoMatchItem.getHeight();
        item.fps = videoMatchItem.getFps();
        item.audioCodecName = videoMatchItem.getAudioCodecName();
        item.videoCodecName = videoMatchItem.getVideoCodecName();
        item.match = videoMatchItem.getMatch();
        item.md5 =  videoMatchItem.getMd5();
        return item;
    }

    public VideoSubMatchItem(){

    }

    /**
     * Only the ten fields this class holds are set. info, changeName, innerType, breakPoint,
     * lastModify, pinYinName, tvCover, subTVList and sourceType stay null or 0, so a round trip
     * through copyFromMatchItem and back loses them.
     */
    public VideoMatchItem toVideoMatchItem(){
        VideoMatchItem videoMatchItem = new VideoMatchItem();
        videoMatchItem.setFilename(filename);
        videoMatchItem.setType(type);
        videoMatchItem.setFilePath(filePath);
        videoMatchItem.setDuration(duration);
        videoMatchItem.setHeight(height);
        videoMatchItem.setFps(fps);
        videoMatchItem.setAudioCodecName(audioCodecName);
        videoMatchItem.setVideoCodecName(videoCodecName);
        videoMatchItem.setMatch(match);
        videoMatchItem.setMd5(md5);
        return videoMatchItem;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence differs from VideoMatchItem's, with md5 written last. The Parcel
        // constructor below must follow it field for field.
        dest.writeString(this.filename);
        dest.writeInt(this.type);
        dest.writeString(this.filePath);
        dest.writeLong(this.duration);
        dest.writeInt(this.height);
        dest.writeInt(this.fps);
        dest.writeString(this.audioCodecName);
        dest.writeString(this.videoCodecName);
        // The class name is stored with match, which is why the constructor reads it with the
        // VideoInfoData class loader. A null match comes back as null.
        dest.writeParcelable(this.match, flags);
        dest.writeString(this.md5);
    }

    protected VideoSubMatchItem(Parcel in) {
        this.filename = in.readString();
        this.type = in.readInt();
        this.filePath = in.readString();
        this.duration = in.readLong();
        this.height = in.readInt();
        this.fps = in.readInt();
        this.audioCodecName = in.readString();
        this.videoCodecName = in.readString();
        this.match = in.readParcelable(VideoInfoData.class.getClassLoader());
        this.md5 = in.readString();
    }


    public static final Creator<VideoSubMatchItem> CREATOR = new Creator<VideoSubMatchItem>() {
        @Override
        public VideoSubMatchItem createFromParcel(Parcel source) {
            return new VideoSubMatchItem(source);
        }

        @Override
        public VideoSubMatchItem[] newArray(int size) {
            return new VideoSubMatchItem[size];
        }
    };
}
