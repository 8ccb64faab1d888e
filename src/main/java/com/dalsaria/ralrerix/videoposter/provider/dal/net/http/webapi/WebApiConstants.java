/*
 * Chooses the base URL for API calls between a main and a standby host and prefixes endpoint paths
 * with it. Static state records which host is active and when it last switched. exchangeHost flips
 * the choice, and every later getHttpHost or formatHttpWebApi call picks up the new host. Either
 * host can be overridden through a JVM system property.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.webapi;

public final class WebApiConstants {

    /**
     * SERVER STUFF
     */
    public static final String PRE_HOST_STUFF = "api-pre.example";
    public static final String HOST_STUFF = "api.example";
    public static final String HOST_STANDBY = "standby.example";
    public static final String TEST_HOST_STUFF = "api.example";

    /**
     * LOCAL INTEGRATION
     */
    private static final String HTTP_URL_ITG = "http://api.example";

    /**
     * SERVER STAGING
     */
    private static final String HTTP_URL_STG = "http://api.example";
    private static final String HTTP_STANDBY_STG = "http://standby.example";
    private static final int HTTP_PORT_STG = 80;
    private static final int HTTPS_PORT_STG = 443;

    private static boolean isUseStandByHost = false;
    /**
     * Set to System.currentTimeMillis() by exchangeHost; stays 0 until the first switch unless
     * setLastChangeHostTime is called.
     */
    private static long lastChangeHostTime = 0;

    private WebApiConstants() {
    }

    public static String getHttpHost() {
        return isUseStandByHost ? System.getProperty("videoposter.host.api.standby", HTTP_STANDBY_STG)
                : System.getProperty("videoposter.host.api", HTTP_URL_STG);
    }


    public static String formatHttpWebApi(String url) {

        String host = getHttpHost();

        // A URL that already contains the host is returned unchanged, so applying this twice with
        // the same host adds the prefix only once; url must be non-null or contains throws
        // NullPointerException.
        if (url.contains(host)) {
            return url;
        } else {
            return host + url;
        }
    }

    /**
     * 切换主备服务器地址
     */
    public static void exchangeHost() {

        //更改地址时，记录下最新的修改时间
        lastChangeHostTime = System.currentTimeMillis();

        //每次更换IP时，都更换为另一个
        isUseStandByHost = !isUseStandByHost;
    }

    public static void setIsUseStandByHost(boolean isUseStandByHost) {
        WebApiConstants.isUseStandByHost = isUseStandByHost;
    }

    public static boolean isIsUseStandByHost() {
        return isUseStandByHost;
    }

    public static long getLastChangeHostTime() {
        return lastChangeHostTime;
    }

    public static void setLastChangeHostTime(long lastChangeHostTime) {
        WebApiConstants.lastChangeHostTime = lastChangeHostTime;
    }
}
