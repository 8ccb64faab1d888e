/*
 * Turns a configuration response JSON object into placement and advertisement lists through
 * parseJson, with getters and setters exposing the results. The top-level key and icon strings are
 * read first because every placement copies the key. Each placement then gets its monitor records
 * and a frequency-control object that share its ad id and frequency type. The ads array is parsed
 * separately into Advertisement objects, each with content items that inherit its ad id, type and
 * close date. Parsing never sets the type code, so it stays 0 unless setTypeCode is called.
 */
package app.ad.response;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import app.ad.model.AdContent;
import app.ad.model.AdPlacement;
import app.ad.model.Advertisement;
import app.ad.model.FreqControl;
import app.ad.model.MonitorRecord;
import app.storage.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 获取配置列表的响应
 */
public class AdConfig extends BaseResponse {
    public static final String TYPE = "protected";

    /**
     * 广告投放位置列表
     */
    public List<AdPlacement> placements;

    /**
     * 广告列表
     */
    public List<Advertisement> ads;
    public String appIcon;
    public String adKey;
    public String appIconMd5;

    /**
     * Defaults to 0 on a new object and parseJson leaves it untouched, so only setTypeCode changes
     * what isTypeCodeZero reports.
     */
    public int typeCode;


    public boolean isTypeCodeZero() {
        return typeCode == 0;
    }

    public void setAppIconMd5(String appIconMd5) {
        this.appIconMd5 = appIconMd5;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppIconMd5() {
        return appIconMd5;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public List<Advertisement> getAds() {
        return ads;
    }

    public List<AdPlacement> getPlacements() {
        return placements;
    }

    public void setAds(List<Advertisement> ads) {
        this.ads = ads;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setPlacements(List<AdPlacement> placements) {
        this.placements = placements;
    }

    /**
     * 配置列表解析
     */
    @Override
    public void parseJson(JSONObject obtainObj) throws Throwable {
        // A JSONException stops parsing where it occurs. Fields assigned before that point keep
        // their values, and the exception is passed on to the caller.
        try {
            // Read before the placement loop because each placement copies adKey.
            adKey = JsonUtils.getString(obtainObj, "adkey");
            appIcon = JsonUtils.getString(obtainObj, "appicon");
            appIconMd5 = JsonUtils.getString(obtainObj, "appiconmd5");
            // A fresh list replaces the old one on every call, so placements from an earlier parse
            // are dropped. A response without a placements array leaves an empty list rather than
            // null.
            placements = new ArrayList<>();
            JSONArray placementArr = JsonUtils.getJsonArray(obtainObj,
                    "placements");
            // Captured once so that all placements of one response share one base time for the
            // stamps set below.
            long currentTime = System.currentTimeMillis();

            if (placementArr != null) {
                int placementCount = placementArr.length();
                for (int i = 0; i < placementCount; i++) {
                    JSONObject placementJObject = placementArr.getJSONObject(i);
                    // A skipped entry still uses up its index, so later placements keep their own
                    // offset from the base time.
                    if (placementJObject == null)
                        continue;
                    AdPlacement placement = new AdPlacement();
                    Long placementId = JsonUtils.getLong(placementJObject,
                            "placementid");
                    placement.setPlacementId(placementId);
                    placement.setAdKey(adKey);
                    Long adId = JsonUtils.getLong(placementJObject, "adid");
                    placement.setAdId(adId);
                    placement.setFromPackageName(DalsariaAdManager.getInstance()
                            .getPackageName());
                    // Subtracting the index gives each placement a distinct stamp that falls with
                    // array position. With a base of 5000, entries 0, 1 and 2 get 5000, 4999 and
                    // 4998, so sorting by this value in descending order restores the response
                    // order.
                    placement.setPTime(currentTime - i);
                    placement.setAppIconSwitch(JsonUtils.getString(
                            placementJObject, "appiconSwitch"));
                    placement.setAdSign(JsonUtils.getString(placementJObject,
                            "adsign"));
                    placement.setTimeStamp(JsonUtils.getLong(placementJObject,
                            "expiry"));

                    // 监控列表
                    List<MonitorRecord> monitors = new ArrayList<>();
                    // Each monitor record copies this placement's id and ad id next to its view
                    // and click URLs. Without a monitors array the placement still gets an empty
                    // list, not null.
                    JSONArray monitorsArr = JsonUtils.getJsonArray(placementJObject, "monitors");
                    if (monitorsArr != null) {
                        int monitorCount = monitorsArr.length();
                        for (int k = 0; k < monitorCount; k++) {
                            JSONObject monitorsObject = monitorsArr.getJSONObject(k);
                            String viewurl = JsonUtils.getString(monitorsObject, "viewurl");
                            String clickurl = JsonUtils.getString(monitorsObject, "clickurl");
                            MonitorRecord monitor = new MonitorRecord();
                            monitor.setPlacementId(placementId);
                            monitor.setAdId(adId);
                            monitor.setViewUrl(viewurl);
                            monitor.setClickUrl(clickurl);
                            monitors.add(monitor);
                        }
                    }
                    placement.setMonitors(monitors);

                    FreqControl freq = new FreqControl();
                    freq.setAdId(adId);
                    // The single frequency type is stored twice, as the FreqControl scope and on
                    // the placement itself, so the two are equal after parsing.
                    Integer freqType = JsonUtils.getInteger(placementJObject, "freqtype");
                    // The daily and total limits come from the same placement object as the ad id
                    // and type, not from the ads array.
                    freq.setDailyFreq(JsonUtils.getInteger(placementJObject, "dailyfreq"));
                    freq.setTotalFreq(JsonUtils.getInteger(placementJObject, "totalfreq"));
                    freq.setFreqScope(freqType);
                    placement.setFreqControl(freq);

                    placement.setFreqScope(freqType);
                    placements.add(placement);
                }
            }
            // Unlike placements, ads is only reassigned when the response has an ads array.
            // Otherwise it keeps its previous list, which is null on a new object.
            JSONArray adArr = JsonUtils.getJsonArray(obtainObj, "ads");
            if (adArr != null) {
                ads = new ArrayList<>();
                int adCount = adArr.length();
                for (int i = 0; i < adCount; i++) {
                    JSONObject adJObject = adArr.getJSONObject(i);
                    if (adJObject == null)
                        continue;
                    Long adId = JsonUtils.getLong(adJObject, "adid");
                    Advertisement adInf = new Advertisement();
                    adInf.setAdId(adId);
                    Integer adtype = JsonUtils.getInteger(adJObject, "adtype");
                    adInf.setAdType(adtype);
                    adInf.setSettlement(JsonUtils.getString(adJObject,
                            "settlement"));
                    adInf.setSeconds(JsonUtils.getInteger(adJObject, "seconds"));
                    adInf.setOpenDate(JsonUtils.getLong(adJObject, "opendate"));
                    // This must be set before the content loop, which copies the close date into
                    // every content item through getCloseDate.
                    adInf.setCloseDate(JsonUtils.getLong(adJObject, "closedate"));
                    adInf.setClickable(JsonUtils.getInteger(adJObject, "clickable"));
                    adInf.setClickParams(JsonUtils.getString(adJObject, "clickparams"));
                    adInf.setIsFullscreen(JsonUtils.getInteger(adJObject, "isfullscreen"));
                    adInf.setShowAd(JsonUtils.getInteger(adJObject, "isshowad"));
                    adInf.setSkipTime(JsonUtils.getInteger(adJObject, "skiptime"));
                    adInf.setUrl(JsonUtils.getString(adJObject, "url"));
                    adInf.setAdPosition(JsonUtils.getInteger(adJObject, "adposition"));
                    adInf.setAdFrom(JsonUtils.getInteger(adJObject, "adfrom"));
                    // optJSONArray gives null when the key is missing or is not an array. In that
                    // case setContents is never called for this ad.
                    JSONArray contArr = adJObject.optJSONArray("content");
                    if (contArr != null) {
                        List<AdContent> contents = new ArrayList<>();
                        int length = contArr.length();
                        for (int l = 0; l < length; l++) {
                            JSONObject contJObject = contArr.getJSONObject(l);
                            AdContent content = new AdContent();
                            content.setAdId(adId);
                            content.setAdType(adtype);
                            // The JSON keys differ from the setter names: originalurl and
                            // originalmd5 fill the media URL and md5, while coverurl and covermd5
                            // fill the converted URL and md5.
                            content.setAdMediaUrl(JsonUtils.getString(
                                    contJObject, "originalurl"));
                            content.setMd5(JsonUtils.getString(contJObject,
                                    "originalmd5"));
                            content.setConvertedUrl(JsonUtils.getString(
                                    contJObject, "coverurl"));
                            content.setConvertedMd5(JsonUtils.getString(
                                    contJObject, "covermd5"));
                            content.setM3u8Url(JsonUtils.getString(contJObject, "m3u8url"));
                            content.setCloseTime(adInf.getCloseDate());
                            // The materialbyte value becomes the file length.
                            content.setFileLength(JsonUtils.getInteger(contJObject, "materialbyte"));
                            contents.add(content);
                        }
                        adInf.setContents(contents);
                    }
                    // The ad is added whether or not it had a content array.
                    ads.add(adInf);
                }
            }
        } catch (JSONException e) {
            throw e;
        }
    }

}
