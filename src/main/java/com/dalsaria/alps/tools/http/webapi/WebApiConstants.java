package com.dalsaria.alps.tools.http.webapi;

/**
 * The analytics server's addresses: a primary and a stand-by host. A failed upload switches to
 * the other host; a good answer resets the failure count.
 */
public final class WebApiConstants {

    public static final String HOST_PRIMARY = "http://alps.primary.example/";
    public static final String HOST_STANDBY = "http://alps.standby.example/";

    private static volatile boolean useStandByHost;
    private static volatile int domainRequestTimes;
    private static volatile long lastChangeHostTime;

    private WebApiConstants() {
    }

    private static String primary() {
        return slash(System.getProperty("videoposter.host.alps", HOST_PRIMARY));
    }

    private static String standBy() {
        return slash(System.getProperty("videoposter.host.alps_standby", HOST_STANDBY));
    }

    private static String slash(String host) {
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getCurrentDomain() {
        return useStandByHost ? standBy() : primary();
    }

    public static String formatHttpWebApi(String path) {
        return getCurrentDomain() + path;
    }

    /** switches to the other host after a failed request */
    public static synchronized void exchangeHost() {
        domainRequestTimes++;
        useStandByHost = !useStandByHost;
        lastChangeHostTime = System.currentTimeMillis();
    }

    public static void setDomainRequestTimes(int times) {
        domainRequestTimes = times;
    }

    public static int getDomainRequestTimes() {
        return domainRequestTimes;
    }

    public static boolean isUseStandByHost() {
        return useStandByHost;
    }

    public static long getLastChangeHostTime() {
        return lastChangeHostTime;
    }
}
