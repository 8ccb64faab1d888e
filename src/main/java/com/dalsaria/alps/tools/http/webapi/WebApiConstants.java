package com.dalsaria.alps.tools.http.webapi;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.config.AlpsConfig;

/**
 * The analytics server's address from the SDK config: the upload domain, its stand-by domain,
 * or the test domain in test mode (each host[:port] can be set by videoposter.host.alps,
 * videoposter.host.alps_standby, videoposter.host.alps_test). A failed upload switches between
 * the upload and the stand-by domain; a good answer resets the failure count.
 */
public final class WebApiConstants {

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
        } else if (useStandByHost) {
            domain = System.getProperty("videoposter.host.alps_standby", config.getUploadStandByDomain());
        } else {
            domain = System.getProperty("videoposter.host.alps", config.getUploadDomain());
        }
        return "http://" + domain + "/";
    }

    public static String formatHttpWebApi(String path) {
        return getCurrentDomain() + path;
    }

    /** switches to the other domain after a failed request */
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
