/*
 * Describes one media file: hash, names, codec details, duration, height, fps, path and other
 * counters. It links the file to its matched VideoInfoData, a cover item and a list of
 * VideoSubMatchItem entries. Instances are filled through setters or Gson, duplicated shallowly by
 * copy() or through serialization by deepClone, and moved between components through writeToParcel
 * and the Parcel constructor, which share one field sequence. setDefaultValueIfNeed patches an
 * empty score or title in the attached VideoInfoData.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.dal.file.FileUtils;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class VideoMatchItem implements Parcelable {

    //视频相关
    private String md5; // md5
    private String filename;// 文件名
    /**
     * Gson maps this field to the JSON key "changename" instead of the Java field name.
     */
    @SerializedName("changename")
    private String changeName;
    private String info;// 简介
    private int type;// 类型
    private long duration;// 媒体时长
    private int height;
    private int fps;
    private String audioCodecName;
    private String videoCodecName;
    private String filePath;
    private String pinYinName;     //拼音名称

    private int innerType;
    private int breakPoint;
    private long lastModify;// 最后修改时间
    /**
     * This object is shared by reference in copy() and in the VideoSubMatchItem conversions. A
     * change made through one holder, for example by setDefaultValueIfNeed, is seen by all of
     * them.
     */
    private VideoInfoData match;// 媒体信息
    /**
     * A nested VideoMatchItem. copy() keeps it, but writeToParcel does not write it, so an
     * unparceled instance has it as null.
     */
    private VideoMatchItem tvCover;
    private List<VideoSubMatchItem> subTVList;
    /**
     * Not part of the parceled data, so an instance rebuilt from a Parcel has sourceType 0. copy()
     * does carry it over.
     */
    private int sourceType;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getPinYinName() {
        return pinYinName;
    }

    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }

    public int getInnerType() {
        return innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    public int getBreakPoint() {
        return breakPoint;
    }

    public void setBreakPoint(int breakPoint) {
        this.breakPoint = breakPoint;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VideoInfoData getMatch() {
        return match;
    }

    public void setMatch(VideoInfoData match) {
        this.match = match;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public String getAudioCodecName() {
        return audioCodecName;
    }

    public void setAudioCodecName(String audioCodecName) {
        this.audioCodecName = audioCodecName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public String getVideoCodecName() {
        return videoCodecName;
    }

    public void setVideoCodecName(String videoCodecName) {
        this.videoCodecName = videoCodecName;
    }

    public String getChangeName() {
        return changeName;
    }

    public void setChangeName(String changeName) {
        this.changeName = changeName;
    }

    public VideoMatchItem getTvCover() {
        return tvCover;
    }

    public void setTvCover(VideoMatchItem tvCover) {
        this.tvCover = tvCover;
    }

    public List<VideoSubMatchItem> getSubTVList() {
        return subTVList;
    }

    public void setSubTVList(List<VideoSubMatchItem> subTVList) {
        this.subTVList = subTVList;
    }

    public VideoMatchItem() {
    }

    public static Object deepClone(Object obj) { // 通过序列化深层复制对象, 失败时返回 null
        // Works only when obj and everything it references are java.io.Serializable. Any failure,
        // such as a NotSerializableException, ends in the catch and gives the documented null.
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(obj);
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            return oi.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this sequence must be mirrored in the Parcel constructor. tvCover and
        // sourceType are not written at all.
        dest.writeString(this.md5);
        dest.writeString(this.filename);
        dest.writeString(this.info);
        dest.writeInt(this.type);
        // writeParcelable records the class name before the data, so the constructor reads it back
        // with the VideoInfoData class loader. A null match comes back as null.
        dest.writeParcelable(this.match, flags);
        dest.writeString(this.filePath);
        dest.writeLong(this.duration);
        dest.writeInt(this.height);
        dest.writeInt(this.fps);
        dest.writeString(this.audioCodecName);
        dest.writeInt(this.innerType);
        dest.writeInt(this.breakPoint);
        dest.writeLong(this.lastModify);
        dest.writeString(this.videoCodecName);
        dest.writeString(this.pinYinName);
        dest.writeString(this.changeName);
        // Written as a typed list of VideoSubMatchItem, so a null list stays null after reading.
        dest.writeTypedList(this.subTVList);
    }

    /**
     * Reads fields in exactly the sequence writeToParcel wrote them. Reading one field out of
     * place would misalign every field that follows.
     */
    protected VideoMatchItem(Parcel in) {
        this.md5 = in.readString();
        this.filename = in.readString();
        this.info = in.readString();
        this.type = in.readInt();
        this.match = in.readParcelable(VideoInfoData.class.getClassLoader());
        this.filePath = in.readString();
        this.duration = in.readLong();
        this.height = in.readInt();
        this.fps = in.readInt();
        this.audioCodecName = in.readString();
        this.innerType = in.readInt();
        this.breakPoint = in.readInt();
        this.lastModify = in.readLong();
        this.videoCodecName = in.readString();
        this.pinYinName = in.readString();
        this.changeName = in.readString();
        this.subTVList = in.createTypedArrayList(VideoSubMatchItem.CREATOR);
    }

    public static final Creator<VideoMatchItem> CREATOR = new Creator<VideoMatchItem>() {
        @Override
        public VideoMatchItem createFromParcel(Parcel source) {
            return new VideoMatchItem(source);
        }

        @Override
        public VideoMatchItem[] newArray(int size) {
            return new VideoMatchItem[size];
        }
    };

    /**
     * Makes a shallow copy. Scalars and strings are copied, but match, tvCover and subTVList are
     * the same objects as in the original. Editing copy().getMatch() or the sub list therefore
     * also changes the source item.
     */
    public VideoMatchItem copy() {
        VideoMatchItem videoMatchItem = new VideoMatchItem();
        videoMatchItem.md5 = md5;
        videoMatchItem.filename = filename;
        videoMatchItem.info = info;
        videoMatchItem.type = type;
        videoMatchItem.match = match;
        videoMatchItem.filePath = filePath;
        videoMatchItem.duration = duration;
        videoMatchItem.height = height;
        videoMatchItem.fps = fps;
        videoMatchItem.audioCodecName = audioCodecName;

        videoMatchItem.innerType = innerType;
        videoMatchItem.breakPoint = breakPoint;
        videoMatchItem.lastModify = lastModify;
        videoMatchItem.videoCodecName = videoCodecName;
        videoMatchItem.pinYinName = pinYinName;
        videoMatchItem.changeName = changeName;
        videoMatchItem.tvCover = tvCover;
        videoMatchItem.subTVList = subTVList;
        videoMatchItem.sourceType = sourceType;
        return videoMatchItem;
    }

    /**
     * Does nothing when match is null. An empty or null score becomes "0", and an empty title
     * becomes FileUtils.getName(filePath). These writes go into the shared VideoInfoData.
     */
    public void setDefaultValueIfNeed() {
        if (match == null) {
            return;
        }
        if (TextUtils.isEmpty(match.getScore())) {
            match.setScore("0");
        }
        if (TextUtils.isEmpty(match.getTitle())) {
            match.setTitle(FileUtils.getName(filePath));
        }
    }
}
