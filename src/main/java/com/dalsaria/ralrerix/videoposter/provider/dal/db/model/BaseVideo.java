/*
 * Describes one video record whose fields are stored as columns by RapidORM, and is shared by the
 * anime and film entities, each mapped to its own table. Each field carries @Column; md5 is the
 * only one marked as primary key, and a name attribute sets the column name where it differs from
 * the field name. The fields are package-private, so code in this package, such as the
 * VideoAnime_RORM table config, reads and writes them directly instead of going through the
 * accessors.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.model;

import com.wangjie.rapidorm.api.annotations.Column;

public class BaseVideo {

    /**
     * md5 is the single primary-key column, so it alone identifies a row in each subclass's table
     * and is the only value bound by key-based statements.
     */
    @Column(primaryKey = true)
    String md5;
    /**
     * Without a name attribute the column takes the field's own name; filename is stored in a
     * column called filename.
     */
    @Column
    String filename;
    /**
     * The snake_case names given here must match the literal column names used in the table config
     * and its CREATE TABLE statement.
     */
    @Column(name = "file_path")
    String filePath;
    @Column
    int type;
    @Column
    long duration;
    @Column
    int height;
    @Column
    int fps;
    @Column(name = "audio_codec_name")
    String audioCodecName;
    @Column(name = "inner_type")
    int innerType;
    @Column(name = "break_point")
    int breakPoint;
    @Column(name = "last_modify")
    long lastModify;
    @Column(name = "video_codec_name")
    String videoCodecName;
    @Column(name = "pin_yin_name")
    String pinYinName;
    @Column(name = "match")
    String match;

    @Column(name = "source_type")
    int sourceType;
    /**
     * The accessors below only copy a field in or out, with no checks, so null strings and zero
     * numbers pass through unchanged.
     */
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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getPinYinName() {
        return pinYinName;
    }

    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
