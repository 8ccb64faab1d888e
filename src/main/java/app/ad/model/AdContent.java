/*
 * Holds one media item of an ad as mutable public fields with accessors: its source and m3u8 URLs,
 * checksums, a transcoded copy's URL and md5, material name, byte count, media type and close
 * time. String constants give each field a key name for use outside the object. The no-argument
 * constructor seeds uuid from CursorMapper.generateUuid, while the adId constructor leaves uuid
 * null. Code that relies on uuid must therefore use the first constructor or call setUuid.
 */
package app.ad.model;

import java.io.Serializable;

import app.db.mapper.CursorMapper;

/**
 * ad content
 *
 */

public class AdContent implements Serializable {
    /**
     * Key names for the fields below; nothing in this class reads them.
     */
    public static final String UUID = "uuid";
    public static final String AD_CONTENT = "ad_content";
    public static final String MD5 = "md5";
    public static final String CONVER_URL = "converurl";
    public static final String CONVER_MD5 = "convermd5";
    public static final String M3U8_URL = "m3u8url";
    public static final String CLOSE_TIME = "closetime";
    public static final String MATERIAL_BYTE = "materialbyte";
    public static final String FILE_MD5 = "file_md5";
    public static final String AD_ID_KEY = "adid";
    public static final String AD_TYPE = "ad_type";
    public static final String AD_MEDIA_URL = "ad_media_url";

    /**
     * AdContent的唯一标识
     */
    public String uuid;

    public String md5;        // 素材 md5
    public String adMediaUrl;  // 媒体 Url
    public Long adId;          // 广告 id
    public String m3u8Url;      // 媒体的 m3u8url
    public Long closeTime;      // 下架时间
    public String materialName;  // 素材名称
    public Integer fileLength; // 文件字节数
    /**
     * MediaType2 uses the same codes, and MediaType2.isImageType counts only 1 and 3 as images.
     */
    public Integer adType; // 媒体资源类型 1图片 2视频 3gif 4应用

    public String convertedUrl; // 转码url
    public String convertedMd5; //转码md5

    public AdContent() {
        this.uuid = CursorMapper.generateUuid();
    }

    public String getMd5() {
        return md5;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public Integer getAdType() {
        return adType;
    }

    public String getAdMediaUrl() {
        return adMediaUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUuid() {
        return uuid;
    }

    public String getConvertedMd5() {
        return convertedMd5;
    }

    public String getMaterialName() {
        return materialName;
    }

    public Long getAdId() {
        return adId;
    }

    /**
     * materialName is not part of this string, so two items differing only in name print the same.
     */
    @Override
    public String toString() {
        return "AdContent{" +
                "uuid=" + uuid +
                ", adId=" + adId +
                ", adMediaUrl='" + adMediaUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", fileLength='" + fileLength + '\'' +
                ", adType=" + adType +
                ", converurl=" + convertedUrl +
                ", convermd5=" + convertedMd5 +
                ", m3u8url=" + m3u8Url +
                ", closetime=" + closeTime +
                '}';
    }


    public Long getCloseTime() {
        return closeTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setConvertedUrl(String convertedUrl) {
        this.convertedUrl = convertedUrl;
    }

    public void setConvertedMd5(String convertedMd5) {
        this.convertedMd5 = convertedMd5;
    }

    public String getConvertedUrl() {
        return convertedUrl;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    /**
     * Maps an unset length to -1 so callers get a plain int-compatible sentinel instead of null. A
     * stored 0 is returned as 0, so only -1 means unknown here.
     */
    public Integer getFileLength() {
        if (fileLength == null) {
            return -1;
        }
        return fileLength;
    }


    /**
     * Unlike the no-argument constructor, this one does not call CursorMapper.generateUuid, so
     * uuid starts null and toString prints uuid=null until setUuid is called.
     */
    public AdContent(Long adId) {
        this.adId = adId;
    }

    public void setCloseTime(Long closeTime) {
        this.closeTime = closeTime;
    }

    public void setAdMediaUrl(String  adMediaUrl) {
        this.adMediaUrl = adMediaUrl;
    }

    public void setFileLength(Integer fileLength) {
        this.fileLength = fileLength;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }
}
