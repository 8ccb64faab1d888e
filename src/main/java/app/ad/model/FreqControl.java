/*
 * Stores frequency limits and running counts for one ad: a daily and a total cap, the counts
 * reached so far, and the time the daily count refers to. It also keeps a scope code and the
 * package name mapped from it. setFreqScope keeps scopePackageName in step by calling
 * updateScopePackageName, which gets the name from ScopeMapper.toScopeName. The ...OrDefault
 * getters let callers compare counts with caps without unboxing null.
 */
package app.ad.model;

import java.io.Serializable;

import app.taltebex.database.ScopeMapper;

public class FreqControl implements Serializable {
    /**
     * 广告 Id
     */
    public static final String AD_ID = "adid";
    /**
     * 范围
     */
    public static final String FREQ_SCOPE = "freq_scope";
    /**
     * 范围(包名)
     */
    public static final String SCOPE_PACKAGE_NAME = "scope_package_name";
    /**
     * 单日频次限制
     */
    public static final String DAILY_FREQ = "daily_freq";
    /**
     * 总频次限制
     */
    public static final String TOTAL_FREQ = "total_freq";
    /**
     * 当前日累计展示次数
     */
    public static final String DAILY_FREQ_COUNT = "daily_freq_count";
    /**
     * 当前类型累计展示次数
     */
    public static final String TOTAL_FREQ_COUNT = "total_freq_count";
    /**
     * 当前时间日期记录
     */
    public static final String DAILY_FREQ_TIME = "daily_freq_time";
    public static final String FREQ_CONTROL = "freq_control";

    /**
     * 广告ID
     */
    public Long adId;
    /**
     * 范围包名
     */
    public String scopePackageName;
    /**
     * The name is derived from this code only when it is set through setFreqScope or
     * updateScopePackageName is called. Assigning the field directly leaves scopePackageName as it
     * was.
     */
    public Integer freqScope;
    /**
     * 单日频次
     */
    public Integer dailyFreq;
    /**
     * 总频次
     */
    public Integer totalFreq;
    /**
     * 单日频次次数
     */
    public Integer dailyFreqCount;
    /**
     * 总频次次数
     */
    public Integer totalFreqCount;
    /**
     * 单日频次时间
     */
    public Long dailyFreqTime;

    public Integer getTotalFreqCount() {
        return totalFreqCount;
    }

    /**
     * Order matters. This setter overwrites scopePackageName, so a name set with
     * setScopePackageName before this call is lost, and one set after it replaces the mapped name.
     */
    public void setFreqScope(Integer freqScope) {
        this.freqScope = freqScope;
        updateScopePackageName();
    }

    public Long getAdId() {
        return adId;
    }

    public Integer getFreqScope() {
        return freqScope;
    }

    public void setTotalFreqCount(Integer totalFreqCount) {
        this.totalFreqCount = totalFreqCount;
    }

    public Integer getTotalFreq() {
        return totalFreq;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    @Override
    public String toString() {
        return "FreqControl{" +
                ", adId=" + adId +
                ", scopePackageName='" + scopePackageName + '\'' +
                ", freqScope=" + freqScope +
                ", dailyFreq=" + dailyFreq +
                ", totalFreq=" + totalFreq +
                ", dailyFreqCount=" + dailyFreqCount +
                ", totalFreqCount=" + totalFreqCount +
                ", dailyFreqTime=" + dailyFreqTime +
                '}';
    }

    public void setTotalFreq(Integer totalFreq) {
        this.totalFreq = totalFreq;
    }

    public String getScopePackageName() {
        return scopePackageName;
    }

    /**
     * Null counts as defaultValue. For example, with dailyFreqCount null and 0 passed, this
     * returns 0, so a fresh record reads as nothing counted yet.
     */
    public int getDailyFreqCountOrDefault(int defaultValue) {
        return this.dailyFreqCount != null ? this.dailyFreqCount : defaultValue;
    }

    public Long getDailyFreqTime() {
        return dailyFreqTime;
    }

    /**
     * Stores the name as given without checking it against freqScope. The next setFreqScope or
     * updateScopePackageName call replaces it.
     */
    public void setScopePackageName(String scopePackageName) {
        this.scopePackageName = scopePackageName;
    }

    public Integer getDailyFreqCount() {
        return this.dailyFreqCount;
    }

    public Integer getDailyFreq() {
        return dailyFreq;
    }

    public void setDailyFreqCount(Integer dailyFreqCount) {
        this.dailyFreqCount = dailyFreqCount;
    }

    public void setDailyFreqTime(Long dailyFreqTime) {
        this.dailyFreqTime = dailyFreqTime;
    }

    /**
     * Public, so code that assigns freqScope directly can call it to bring scopePackageName back
     * in step with the code.
     */
    public void updateScopePackageName() {
        scopePackageName = ScopeMapper.toScopeName(freqScope);
    }

    public int getTotalFreqCountOrDefault(int defaultValue) {
        return this.totalFreqCount != null ? this.totalFreqCount : defaultValue;
    }

    /**
     * A null cap returns defaultVal, so the caller's default decides what a missing cap means when
     * compared with the count.
     */
    public int getTotalFreqOrDefault(int defaultVal) {
        return this.totalFreq != null ? this.totalFreq : defaultVal;
    }

    public int getDailyFreqOrDefault(int defaultVal) {
        return this.dailyFreq != null ? this.dailyFreq : defaultVal;
    }

    public void setDailyFreq(Integer dailyFreq) {
        this.dailyFreq = dailyFreq;
    }

    /**
     * A null time returns defaultValue, e.g. passing 0 makes an unrecorded day read as the epoch.
     */
    public long getDailyFreqTimeOrDefault(long defaultValue) {
        return this.dailyFreqTime != null ? this.dailyFreqTime : defaultValue;
    }
}
