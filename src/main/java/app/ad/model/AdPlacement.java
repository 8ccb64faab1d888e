/*
 * Carries one ad placement record: the values stored in the ad_placement table under the column
 * names the constants give, plus linked objects (advertisement, frequency control, app icon entry,
 * monitor list and placement type) that have no column constant here. Fields are public and also
 * have getters and setters, so a value can be set either way. The one setter with a side effect is
 * setFreqScope, which also rewrites scopePackageName. The class is Serializable, so Java
 * serialization succeeds only if every non-null linked object is itself serializable.
 */
package app.ad.model;

import app.taltebex.database.ScopeMapper;
import app.sdk.core.remote.error.exception.AdViewBase;

import java.io.Serializable;
import java.util.List;

/**
 * AD Placement table
 */
public class AdPlacement implements Serializable {
    public static final String TABLE_NAME = "ad_placement";
    public static final String PLACEMENT_ID = "placement_id";
    public static final String FROM_PACKAGE_NAME = "from_package_name";
    public static final String ADID = "adid";
    public static final String FREQ_SCOPE = "freq_scope";
    public static final String SCOPE_PACKAGE_NAME = "scope_package_name";
    public static final String TIME_STAMP = "time_stamp";
    public static final String P_TIME = "p_time";
    public static final String AD_KEY = "ad_key";
    public static final String AD_SIGN = "ad_sign";
    public static final String APP_ICON_SWITCH = "app_icon_switch";

    /**
     * The Long and Integer fields are boxed and stay null until set, so callers that unbox them
     * must check for null first.
     */
    public Long placementId;
    public String fromPackageName;

    public Long adId;

    /**
     * freqScope and scopePackageName stay in step only through setFreqScope or
     * refreshScopePackageName; assigning the public field directly leaves scopePackageName
     * unchanged.
     */
    public Integer freqScope;
    public String scopePackageName;
    public Long timeStamp;
    public Long pTime;
    public String appIconSwitch;

    public String adKey;
    public String adSign;
    public Advertisement advertisement;
    public FreqControl freqControl;
    public AppIconEntry appIconEntry;
    public List<MonitorRecord> monitors;
    public Integer placementType;

    public AdPlacement() {
    }


    /**
     * Wraps an existing advertisement; every other field starts null.
     */
    public AdPlacement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public Integer getFreqScope() {
        return freqScope;
    }

    public Long getPTime() {
        return pTime;
    }

    public FreqControl getFreqControl() {
        return freqControl;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public String getScopePackageName() {
        return scopePackageName;
    }

    public Long getPlacementId() {
        return placementId;
    }


    public void setFromPackageName(String fromPackageName) {
        this.fromPackageName = fromPackageName;
    }

    public void setPlacementId(Long id) {
        this.placementId = id;
    }

    /**
     * Throws AdViewBase instead of returning null, so use getAdvertisementOrNull where a missing
     * advertisement is a normal case.
     */
    public Advertisement getAdvertisement() {
        if (advertisement != null) {
            return advertisement;
        }
        throw new AdViewBase("advertisement is null");
    }

    public List<MonitorRecord> getMonitors() {
        return monitors;
    }

    public String getFromPackageName() {
        return fromPackageName;
    }

    /**
     * 返回广告，可能为 null
     */
    public Advertisement getAdvertisementOrNull() {
        return advertisement;
    }

    public Integer getPlacementType() {
        return placementType;
    }

    public void setPlacementType(Integer placementType) {
        this.placementType = placementType;
    }

    /**
     * Prints the column values and the linked objects, with monitors printed through each
     * MonitorRecord's own toString; adSign, appIconSwitch, appIconEntry and placementType are left
     * out.
     */
    @Override
    public String toString() {
        return "AdPlacement{" +
                ", placementId=" + placementId +
                ", fromPackageName='" + fromPackageName + '\'' +
                ", adId=" + adId +
                ", freqScope=" + freqScope +
                ", scopePackageName='" + scopePackageName + '\'' +
                ", timeStamp=" + timeStamp +
                ", pTime=" + pTime +
                ", monitors=" + monitors +
                ", advertisement=" + advertisement +
                ", freqControl=" + freqControl +
                ", adkey=" + adKey +
                '}';
    }

    public void setPTime(Long pTime) {
        this.pTime = pTime;
    }

    public AppIconEntry getAppIconEntry() {
        return appIconEntry;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public void setScopePackageName(String scopePackageName) {
        this.scopePackageName = scopePackageName;
    }

    public String getAppIconSwitch() {
        return appIconSwitch;
    }

    /**
     * Also derives scopePackageName from the new value through ScopeMapper.toScopeName,
     * overwriting any name set earlier with setScopePackageName.
     */
    public void setFreqScope(Integer freqScope) {
        this.freqScope = freqScope;
        this.scopePackageName = ScopeMapper.toScopeName(freqScope);
    }

    public void setMonitors(List<MonitorRecord> monitors) {
        this.monitors = monitors;
    }

    public String getAdSign() {
        return adSign;
    }

    public void setAdSign(String adSign) {
        this.adSign = adSign;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setFreqControl(FreqControl freqControl) {
        this.freqControl = freqControl;
    }

    /**
     * Recomputes scopePackageName from the current freqScope, for when freqScope was assigned
     * through the public field rather than through setFreqScope.
     */
    public void refreshScopePackageName() {
        this.scopePackageName = ScopeMapper.toScopeName(freqScope);
    }

    public void setAppIconSwitch(String appIconSwitch) {
        this.appIconSwitch = appIconSwitch;
    }

    public void setAppIconEntry(AppIconEntry appIconEntry) {
        this.appIconEntry = appIconEntry;
    }
}
