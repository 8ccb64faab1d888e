package com.dalsaria.leradbase.user_data.entity;

/**
 * The child mode settings (one row, key "1"): launcher mode, play time limit in ms and when the
 * device goes to sleep (ms since epoch).
 */
public class ChildInfo {

    /** The settings before anything was stored: normal mode, no limit. */
    public static final ChildInfo CHILD_INFO = new ChildInfo();

    static {
        CHILD_INFO.key = "1";
        CHILD_INFO.launcherMode = 0;
    }

    String key;
    Integer launcherMode;
    Long playLimitTime;
    Long sleepTime;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getLauncherMode() {
        return launcherMode;
    }

    public void setLauncherMode(Integer launcherMode) {
        this.launcherMode = launcherMode;
    }

    public Long getPlayLimitTime() {
        return playLimitTime;
    }

    public void setPlayLimitTime(Long playLimitTime) {
        this.playLimitTime = playLimitTime;
    }

    public Long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(Long sleepTime) {
        this.sleepTime = sleepTime;
    }
}
