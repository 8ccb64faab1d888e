/*
 * Holds one row of the transmit_request table: ad and placement ids, display time, close date,
 * duration, frequency type with total and daily counts, retry count, trigger flag and result URL,
 * plus adFrom, app version, package name, ad position, ad key and ad sign. Each constant names the
 * column for the field with the matching name. Every field is a String or a boxed number, so a new
 * instance is all null except uuid, and the class serializes without extra code. Beyond accessors
 * and toString, its only logic is a null-safe read of the trigger flag.
 */
package app.ad.model;

import app.db.mapper.CursorMapper;

import java.io.Serializable;

/**
 * Transmit request table
 */
public class TransmitRequest implements Serializable {
    public static final String TABLE_NAME = "transmit_request";

    //UUID
    public static final String UUID = "uuid";

    public static final String AD_ID = "ad_id";
    public static final String IS_TRIGGERED = "is_triggered";
    public static final String RETRY_COUNT = "retry_count";
    public static final String DISPLAY_TIME = "display_time";
    public static final String CLOSE_DATE = "close_date";
    public static final String RESULT_URL = "result_url";
    public static final String DURATION = "duration";

    public static final String PLACEMENT_ID = "placement_id";
    public static final String AD_FROM = "ad_from";
    public static final String FREQ_TYPE = "freq_type";
    public static final String TOTAL_FREQ = "total_freq";
    public static final String DAILY_FREQ = "daily_freq";
    public static final String APP_VERSION = "app_version";
    public static final String PACKAGE_NAME = "package_name";
    public static final String AD_POSITION = "ad_position";
    public static final String AD_SIGN = "ad_sign";
    public static final String AD_KEY = "ad_key";

    /**
     * Filled at construction from CursorMapper.generateUuid, so every instance has an id even
     * before it is stored; setUuid replaces it.
     */
    public String uuid = CursorMapper.generateUuid();
    public Long adId;
    public Integer adPosition;
    public String appVersion;
    public String adKey;

    public Long placementId;
    public Long displayTime;
    public Integer retryCount;
    public String packageName;
    /**
     * Boxed and possibly null; use getIsTriggeredOrDefault to read it as an int without unboxing a
     * null.
     */
    public Integer isTriggered;
    public String resultUrl;
    public Integer duration;

    public String adFrom;
    public Integer freqType;
    public Integer totalFreq;
    public Integer dailyFreq;
    /**
     * adSign is an Integer here, while AdPlacement keeps its ad_sign value as a String, so values
     * copied between the two need conversion.
     */
    public Integer adSign;
    public Long closeDate;

    public Integer getDuration() {
        return duration;
    }

    public Integer getDailyFreq() {
        return dailyFreq;
    }

    public Long getDisplayTime() {
        return displayTime;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCloseDate(Long closeDate) {
        this.closeDate = closeDate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getIsTriggered() {
        return isTriggered;
    }

    public Integer getAdSign() {
        return adSign;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public Integer getTotalFreq() {
        return totalFreq;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    /**
     * Leaves out adFrom, freqType, totalFreq, dailyFreq, adSign and closeDate, so the printed form
     * shows none of the frequency fields.
     */
    @Override
    public String toString() {
        return "TransmitRequest{" +
                "uuid=" + uuid +
                ", appVersion='" + appVersion + '\'' +
                ", adKey='" + adKey + '\'' +
                ", placementId=" + placementId +
                ", displayTime=" + displayTime +
                ", retryCount=" + retryCount +
                ", packageName='" + packageName + '\'' +
                ", isTriggered=" + isTriggered +
                ", resultUrl=" + resultUrl +
                ", duration=" + duration +
                ", adId=" + adId +
                ", adPosition=" + adPosition +
                '}';
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    /**
     * retryCount is only stored here; nothing in this class increments it.
     */
    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdFrom(String adFrom) {
        this.adFrom = adFrom;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAdFrom() {
        return adFrom;
    }

    public void setDailyFreq(Integer dailyFreq) {
        this.dailyFreq = dailyFreq;
    }

    /**
     * Returns the stored flag, or aDefault when it is null: with isTriggered null and aDefault 0
     * the result is 0, and with isTriggered 1 the result is 1 whatever the default.
     */
    public int getIsTriggeredOrDefault(int aDefault) {
        return isTriggered != null ? isTriggered : aDefault;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Long getCloseDate() {
        return closeDate;
    }

    public Long getAdId() {
        return adId;
    }

    public void setDisplayTime(Long displayTime) {
        this.displayTime = displayTime;
    }

    public void setIsTriggered(Integer isTriggered) {
        this.isTriggered = isTriggered;
    }

    public void setAdSign(Integer adSign) {
        this.adSign = adSign;
    }

    public Integer getFreqType() {
        return freqType;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setTotalFreq(Integer totalFreq) {
        this.totalFreq = totalFreq;
    }

    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    public void setFreqType(Integer freqType) {
        this.freqType = freqType;
    }

    public Integer getAdPosition() {
        return adPosition;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }
}
