package com.dalsaria.alps.tools.http.webapi;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.config.AlpsConfig;

/**
 * The analytics server's address from the SDK config: the upload domain, its stand-by domain,
 * or the test domain in test mode (each host[:port] can be set by videoposter.host.alps,
 * videoposter.host.alps_standby, videoposter.host.alps_test). A failed request moves the SDK to
 * the stand-by domain; after two hours there it goes back to the upload domain. A good answer
 * resets the failure count.
 */
public final class WebApiConstants {

    private static final long STAND_BY_TIME = 2 * 60 * 60 * 1000L;

    private static volatile boolean useStandByHost;
    private static volatile int domainRequestTimes;
    private static volatile long lastChangeHostTime;

    private WebApiConstants() {
    }

    public static String getCurrentDomain() {
        AlpsConfig config = AlpsManager.getInstance().getConfig();
        String domain;
        if (config.isTestMode()) {
            domain = System.getProperty("videoposter.host.alps_test", config.getUploadTestDomain());
        } else if (isUseStandByHost()) {
            domain = System.getProperty("videoposter.host.alps_standby", config.getUploadStandByDomain());
        } else {
            domain = System.getProperty("videoposter.host.alps", config.getUploadDomain());
        }
        return "http://" + domain + "/";
    }

    public static String formatHttpWebApi(String path) {
        return getCurrentDomain() + path;
    }

    /** moves to the stand-by domain after a failed request */
    public static synchronized void exchangeHost() {
        domainRequestTimes++;
        if (!useStandByHost) {
            useStandByHost = true;
            lastChangeHostTime = System.currentTimeMillis();
        }
    }

    public static void setDomainRequestTimes(int times) {
        domainRequestTimes = times;
    }

    public static int getDomainRequestTimes() {
        return domainRequestTimes;
    }

    public static synchronized boolean isUseStandByHost() {
        if (useStandByHost && System.currentTimeMillis() - lastChangeHostTime > STAND_BY_TIME) {
            useStandByHost = false;
        }
        return useStandByHost;
    }

    /** back to the upload domain */
    public static synchronized void resetHost() {
        useStandByHost = false;
        domainRequestTimes = 0;
    }

    public static long getLastChangeHostTime() {
        return lastChangeHostTime;
    }
}
