/*
 * Describes one ad: identity, type, billing mode, on and off dates, display and skip durations,
 * click target, app data and its list of AdContent items. Most fields are nullable wrapper types.
 * The ...OrDefault getters turn null into a caller-supplied value so callers can use primitives
 * without a null check. getAdPositionId and isClickable apply the same idea with fixed rules: a
 * missing position becomes the splash position id, and clickable counts as true only when above
 * zero.
 */
package app.ad.model;

import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import app.ad.splash.AdInfo;

import java.io.Serializable;
import java.util.List;

public class Advertisement implements Serializable {

    /**
     * Key names for the fields. AD_ID and AD_TYPE hold the same strings as AdContent.AD_ID_KEY and
     * AdContent.AD_TYPE, so both classes use adid and ad_type.
     */
    public static final String ADVERTISEMENT = "advertisement";
    public static final String AD_ID = "adid";
    public static final String AD_TYPE = "ad_type";
    public static final String SETTLEMENT = "settlement";
    public static final String SECONDS = "seconds";
    public static final String OPEN_DATE = "open_date";
    public static final String CLOSE_DATE = "close_date";
    public static final String CLICKABLE = "clickable";
    public static final String URL = "url";
    public static final String SKIP_TIME = "skip_time";
    public static final String CLICK_PARAMS = "click_params";
    public static final String IS_FULLSCREEN = "is_fullscreen";
    public static final String IS_SHOW_AD = "is_show_ad";
    public static final String AD_FROM = "ad_from";
    public static final String AD_POSITION = "ad_position";

    public Long adId; //广告id
    public Integer adType; //广告类型
    public String settlement; //计费方式: CPM, CPC, CPD
    /**
     * Stored exactly as passed to setContents, with no copy, so changes to the caller's list show
     * up here.
     */
    public List<AdContent> contents;
    public Integer seconds; //媒体展示时长,即视频时长,图片时长等
    public Long openDate; //上架时间
    public Long closeDate; //下架时间
    public List<AdInfo> appData;
    public Integer clickable; //是否可跳转, 大于0表示可以跳转
    public String url;    //跳转链接url
    /**
     * weight and status have no setter in this class and are reachable only as public fields;
     * toString prints weight but not status.
     */
    public Integer weight; //权重
    public String clickParams; //跳转需要传递的参数
    public AdInfo appEntity;
    public Integer showAd; // 是否展示广告
    public Integer adFrom;
    public Integer skipTime; //倒计时跳转时间
    public Integer adPosition;
    public Integer isFullscreen;
    public Integer status; //审核状态, 0 表示可用

    public Integer getStatus() {
        return status;
    }

    public List<AdContent> getContents() {
        return contents;
    }

    public Integer getSkipTime() {
        return skipTime;
    }

    public Long getCloseDate() {
        return closeDate;
    }

    public Integer getShowAd() {
        return showAd;
    }

    public String getSettlement() {
        return settlement;
    }

    public Integer getSeconds() {
        return seconds;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public Long getAdId() {
        return adId;
    }

    public void setSeconds(Integer seconds) {
        this.seconds = seconds;
    }

    public Long getOpenDate() {
        return openDate;
    }

    public Integer getIsFullscreen() {
        return isFullscreen;
    }

    public void setIsFullscreen(Integer isFullscreen) {
        this.isFullscreen = isFullscreen;
    }

    public Integer getClickable() {
        return clickable;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public String getUrl() {
        return url;
    }

    public Integer getAdType() {
        return adType;
    }

    public String getClickParams() {
        return clickParams;
    }

    /**
     * contents, appEntity and appData are printed through their own toString, so each AdContent
     * shows in its AdContent{...} form.
     */
    @Override
    public String toString() {
        return "Advertisement{" +
                "adId=" + adId +
                ", adType=" + adType +
                ", settlement='" + settlement + '\'' +
                ", contents=" + contents +
                ", seconds=" + seconds +
                ", openDate=" + openDate +
                ", closeDate=" + closeDate +
                ", clickable=" + clickable +
                ", weight=" + weight +
                ", clickParams='" + clickParams + '\'' +
                ", showAd=" + showAd +
                ", adFrom=" + adFrom +
                ", skipTime=" + skipTime +
                ", url='" + url + '\'' +
                ", adPosition=" + adPosition +
                ", isFullscreen=" + isFullscreen +
                ", appEntity=" + appEntity +
                ", appData=" + appData +
                '}';
    }

    public void setOpenDate(Long openDate) {
        this.openDate = openDate;
    }

    public void setSettlement(String settlement) {
        this.settlement = settlement;
    }

    public AdInfo getAppEntity() {
        return appEntity;
    }

    public List<AdInfo> getAppData() {
        return appData;
    }

    public void setSkipTime(Integer skipTime) {
        this.skipTime = skipTime;
    }

    /**
     * adType is unboxed only after the null check. For example, with adType null and defaultVal 2
     * this returns 2, and with adType 1 it returns 1.
     */
    public int getAdTypeOrDefault(int defaultVal) {
        if(adType != null){
            return adType;
        } else {
            return defaultVal;
        }
    }

    public void setClickable(Integer clickable) {
        this.clickable = clickable;
    }

    public void setShowAd(Integer showAd) {
        this.showAd = showAd;
    }

    /**
     * Any stored showAd, including 0, is returned as is; only null falls back to defaultVal.
     */
    public int getShowAdOrDefault(int defaultVal) {
        if(showAd != null){
            return showAd;
        } else {
            return defaultVal;
        }
    }

    public void setContents(List<AdContent> contents) {
        this.contents = contents;
    }

    /**
     * Uses the same null rule for a long. The caller's default decides how an ad with no close
     * date is treated, e.g. passing Long.MAX_VALUE makes it compare as never closing.
     */
    public long getCloseDateOrDefault(long defaultValue) {
        if(closeDate != null){
            return  closeDate;
        } else {
            return defaultValue;
        }
    }

    public int getSkipTimeOrDefault(int defaultValue) {
        if(skipTime != null){
            return skipTime;
        } else {
            return defaultValue;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Falls back to AdPosition.SPLASH.getId() only when no position was set. Any stored value,
     * including 0 or a negative one, is returned unchanged.
     */
    public Integer getAdPositionId() {
        if (adPosition == null) {
            return AdPosition.SPLASH.getId();
        } else {
            return adPosition;
        }
    }

    public int getSecondsOrDefault(int defaultValue) {
        if(seconds != null){
            return seconds;
        } else {
            return defaultValue;
        }
    }

    public long getOpenDateOrDefault(long defaultValue) {
        if(openDate != null){
            return openDate;
        } else {
            return defaultValue;
        }
    }

    /**
     * Only positive values count as clickable. For example, clickable 0 or -1 gives false, 1 or 5
     * gives true, and null gives defaultVal.
     */
    public boolean isClickable(boolean defaultVal) {
        return clickable != null ? clickable > 0 : defaultVal;
    }

    public void setClickParams(String clickParams) {
        this.clickParams = clickParams;
    }

    public void setCloseDate(Long closeDate) {
        this.closeDate = closeDate;
    }

    public Integer getAdFrom() {
        return adFrom;
    }

    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdFrom(Integer adFrom) {
        this.adFrom = adFrom;
    }

    /**
     * Takes a raw List and assigns it to a List<AdInfo> field, so element types are not checked
     * here. Callers must pass only AdInfo items, or a later read through getAppData fails with
     * ClassCastException where an element is used.
     */
    public void setAppData(List appData) {
        this.appData = appData;
    }

    public void setAppEntity(AdInfo appEntity) {
        this.appEntity = appEntity;
    }

}
