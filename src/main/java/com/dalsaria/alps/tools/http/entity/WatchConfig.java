package com.dalsaria.alps.tools.http.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload settings from the server: batch size, upload and device-record intervals in seconds,
 * error reports on/off, and the lists of filtered models per domain.
 */
public class WatchConfig {

    private boolean errorReport = true;
    private int maxUpload = 20;
    private int sleepTime = 15 * 60;
    private int devicePollSleepTime = 15 * 60;
    private List<WatchFilter> filterList = new ArrayList<>();

    public boolean isErrorReport() {
        return errorReport;
    }

    public int getMaxUpload() {
        return maxUpload;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public int getDevicePollSleepTime() {
        return devicePollSleepTime;
    }

    public List<WatchFilter> getFilterList() {
        return filterList == null ? new ArrayList<WatchFilter>() : filterList;
    }

    @Override
    public String toString() {
        return "WatchConfig{errorReport=" + errorReport + ", maxUpload=" + maxUpload + ", sleepTime=" + sleepTime
                + ", devicePollSleepTime=" + devicePollSleepTime + ", filterList=" + filterList + "}";
    }
}
