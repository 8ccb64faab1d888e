package adsdk.core.base.provider.data.remote.http.monitor;

/**
 * Fills the macros of a third-party monitor URL: __TS__ (time in ms) and __TS_S__ (in seconds).
 */
public final class MonitorUrlBuilder {
    private MonitorUrlBuilder() {
    }

    public static String build(String url, long time) {
        if (url == null) {
            return null;
        }
        return url.replace("__TS_S__", String.valueOf(time / 1000)).replace("__TS__", String.valueOf(time));
    }
}
