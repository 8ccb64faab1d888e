/*
 * Push message event that adds display and timing fields to the inherited SignalEvent data, with
 * getters that substitute defaults for unset boxed values.
 */
package com.dalsaria.ralrerix.entity.push;

import com.dalsaria.ralrerix.entity.SignalEvent;

import java.io.Serializable;

public class PushEvent extends SignalEvent implements Serializable {

    private Boolean isShow;
    private Integer signalCode;

    private long currentTime;
    private Long endDate;
    private Long fixedTime;

    /**
     * Starts hidden; isShow also treats a later null as false.
     */
    public PushEvent() {
        isShow = false;
    }

    public Integer getSignalCode() {
        return signalCode;
    }

    public void setSignalCode(Integer signalCode) {
        this.signalCode = signalCode;
    }

    public boolean isShow() {
        return null == isShow ? false : isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }

    /**
     * Without an end date the caller's current time is returned, so the event reads as ending now.
     */
    public long getEndDate(long currentTime) {
        return null == endDate ? currentTime : endDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    /**
     * Without a fixed time the int default is widened to long; e.g. default 30 with none set
     * returns 30.
     */
    public long getFixedTime(int defaultTime) {
        return null == fixedTime ? defaultTime : fixedTime;
    }

    public void setFixedTime(Long fixedTime) {
        this.fixedTime = fixedTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * The Long is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public String toString() {
        return "PushEvent{" +
                "isShow=" + isShow +
                ", signalCode=" + signalCode +
                ", currentTime=" + currentTime +
                ", id=" + id +
                ", type=" + type +
                ", items=" + items +
                '}';
    }
}
