package app.db.mapper;

import android.database.Cursor;

import java.util.UUID;

import app.ad.model.AdContent;
import app.ad.model.AdPlacement;
import app.ad.model.Advertisement;
import app.ad.model.AppIconEntry;
import app.ad.model.AppInfo;
import app.ad.model.FreqControl;
import app.ad.model.LocationRecord;
import app.ad.model.MonitorCache;
import app.ad.model.MonitorRecord;
import app.ad.model.TransmitRequest;

/**
 * Reads the rows of the ad cache tables (TaltebexDatabaseHelper) into their models. A column that
 * is absent or NULL leaves the field null.
 */
public final class CursorMapper {

    /** Event tag of a click that opened an installed app. */
    public static final String EVENT_TAG = "click_app";

    private CursorMapper() {
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getEventTag() {
        return EVENT_TAG;
    }

    public static void close(Cursor cursor) {
        closeCursor(cursor);
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private static String str(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private static Long lng(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        return i < 0 || c.isNull(i) ? null : c.getLong(i);
    }

    private static Integer integer(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        return i < 0 || c.isNull(i) ? null : c.getInt(i);
    }

    private static Double dbl(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        return i < 0 || c.isNull(i) ? null : c.getDouble(i);
    }

    public static AdPlacement mapAdPlacement(Cursor c) {
        AdPlacement p = new AdPlacement();
        p.placementId = lng(c, "placement_id");
        p.adId = lng(c, "adid");
        p.fromPackageName = str(c, "from_package_name");
        p.freqScope = integer(c, "freq_scope");
        p.pTime = lng(c, "p_time");
        p.timeStamp = lng(c, "time_stamp");
        p.scopePackageName = str(c, "scope_package_name");
        p.adSign = str(c, "ad_sign");
        p.appIconSwitch = str(c, "app_icon_switch");
        p.adKey = str(c, "ad_key");
        return p;
    }

    public static Advertisement mapAdvertisement(Cursor c) {
        Advertisement a = new Advertisement();
        a.adId = lng(c, "adid");
        a.adType = integer(c, "ad_type");
        a.settlement = str(c, "settlement");
        a.seconds = integer(c, "seconds");
        a.openDate = lng(c, "open_date");
        a.closeDate = lng(c, "close_date");
        a.clickable = integer(c, "clickable");
        a.clickParams = str(c, "click_params");
        a.isFullscreen = integer(c, "is_fullscreen");
        a.showAd = integer(c, "is_show_ad");
        a.adFrom = integer(c, "ad_from");
        a.skipTime = integer(c, "skip_time");
        a.url = str(c, "url");
        a.adPosition = integer(c, "ad_position");
        return a;
    }

    public static AdContent toAdContent(Cursor c) {
        AdContent a = new AdContent();
        a.uuid = str(c, "uuid");
        a.adId = lng(c, "adid");
        a.adMediaUrl = str(c, "ad_media_url");
        a.md5 = str(c, "md5");
        a.fileLength = integer(c, "materialbyte");
        a.convertedMd5 = str(c, "convermd5");
        a.closeTime = lng(c, "closetime");
        a.convertedUrl = str(c, "converurl");
        a.m3u8Url = str(c, "m3u8url");
        a.adType = integer(c, "ad_type");
        return a;
    }

    public static FreqControl toFreqControl(Cursor c) {
        FreqControl f = new FreqControl();
        f.adId = lng(c, "adid");
        f.scopePackageName = str(c, "scope_package_name");
        f.freqScope = integer(c, "freq_scope");
        f.dailyFreq = integer(c, "daily_freq");
        f.dailyFreqCount = integer(c, "daily_freq_count");
        f.dailyFreqTime = lng(c, "daily_freq_time");
        f.totalFreq = integer(c, "total_freq");
        f.totalFreqCount = integer(c, "total_freq_count");
        return f;
    }

    public static AppIconEntry toAppIconEntry(Cursor c) {
        AppIconEntry e = new AppIconEntry();
        e.setPackageName(str(c, "from_package_name"));
        e.setIconUrl(str(c, "app_icon_url"));
        e.setIconMd5(str(c, "app_icon_md5"));
        return e;
    }

    public static MonitorRecord mapMonitorRecord(Cursor c) {
        MonitorRecord m = new MonitorRecord();
        m.uuid = str(c, "uuid");
        m.placementId = lng(c, "placement_id");
        m.adId = lng(c, "ad_id");
        m.clickUrl = str(c, "click_url");
        m.viewUrl = str(c, "view_url");
        return m;
    }

    public static MonitorCache toMonitorCache(Cursor c) {
        MonitorCache m = new MonitorCache();
        m.uuid = str(c, "uuid");
        m.placementId = lng(c, "placement_id");
        m.monitor = str(c, "monitor");
        m.retryCount = integer(c, "retry_count");
        m.packageName = str(c, "package_name");
        return m;
    }

    public static TransmitRequest toTransmitRequest(Cursor c) {
        TransmitRequest t = new TransmitRequest();
        t.uuid = str(c, "uuid");
        t.placementId = lng(c, "placement_id");
        t.displayTime = lng(c, "display_time");
        t.duration = integer(c, "duration");
        t.adFrom = str(c, "ad_from");
        t.freqType = integer(c, "freq_type");
        t.dailyFreq = integer(c, "daily_freq");
        t.totalFreq = integer(c, "total_freq");
        t.adPosition = integer(c, "ad_position");
        t.retryCount = integer(c, "retry_count");
        t.adId = lng(c, "ad_id");
        t.adKey = str(c, "ad_key");
        t.appVersion = str(c, "app_version");
        t.packageName = str(c, "package_name");
        t.adSign = integer(c, "ad_sign");
        t.isTriggered = integer(c, "is_triggered");
        t.closeDate = lng(c, "close_date");
        t.resultUrl = str(c, "result_url");
        return t;
    }

    public static AppInfo mapAppInfo(Cursor c) {
        AppInfo a = new AppInfo();
        Integer id = integer(c, "apid");
        a.appStatus = id == null ? 0 : id;
        a.appDescription = str(c, "app_package");
        a.appSignature = str(c, "app_md5");
        Long open = lng(c, "opendate");
        Long close = lng(c, "closedate");
        a.installTime = open == null ? 0 : open;
        a.updateTime = close == null ? 0 : close;
        return a;
    }

    public static LocationRecord toLocationRecord(Cursor c) {
        LocationRecord r = new LocationRecord();
        r.id = integer(c, LocationRecord.ID);
        r.lat = dbl(c, LocationRecord.LOCATION_LAT);
        r.lng = dbl(c, LocationRecord.LOCATION_LNG);
        return r;
    }
}
