/*
 * Holds one row of the monitor table, tying a placement id and an ad id to a view URL and a click
 * URL; the constants name the table and these columns. It is Serializable, which AdPlacement's
 * monitor list needs for that class to serialize.
 */
package app.ad.model;

import app.db.mapper.CursorMapper;

import java.io.Serializable;

/**
 * AD Monitor table
 */
public class MonitorRecord implements Serializable {
    public static final String TABLE_NAME = "monitor";
    public static final String UUID = "uuid";
    public static final String PLACEMENT_ID = "placement_id";
    public static final String VIEW_URL = "view_url";
    public static final String AD_ID = "ad_id";
    public static final String CLICK_URL = "click_url";

    /**
     * Each new instance gets an id from CursorMapper.generateUuid at construction; setUuid
     * replaces it.
     */
    public String uuid = CursorMapper.generateUuid();
    /**
     * status has no column constant and is a primitive int, so it defaults to 0, and toString
     * leaves it out.
     */
    public int status;
    public Long placementId;
    public String viewUrl;
    public String clickUrl;
    public Long adId;

    public void setViewUrl(String ad_view_url) {
        viewUrl = ad_view_url;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    @Override
    public String toString() {
        return "Monitor{" +
                "uuid=" + uuid +
                ", placementId=" + placementId +
                ", viewUrl='" + viewUrl + '\'' +
                ", adId='" + adId + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                '}';
    }

    public Long getPlacementId() {
        return placementId;
    }

    public int getStatus() {
        return status;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public Long getAdId() {
        return adId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
