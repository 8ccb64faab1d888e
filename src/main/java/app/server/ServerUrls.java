package app.server;

/**
 * Every URL of the ad SDK. The API host and the CDN host are read by initHosts from the settings
 * videoposter.host.ads and videoposter.host.adscdn, with the SDK's own hosts as defaults.
 */
public final class ServerUrls {
    public static final String API_HOST = "http://sdk.api-host.example";
    public static final String CDN_HOST = "http://sdk.cdn-host.example";

    public static String apiHost = API_HOST;
    public static String cdnHost = CDN_HOST;

    private ServerUrls() {
    }

    public static void initHosts() {
        apiHost = System.getProperty("videoposter.host.ads", API_HOST);
        cdnHost = System.getProperty("videoposter.host.adscdn", CDN_HOST);
    }

    /** SDK on/off switch. */
    public static String sdkSwitchUrl() {
        return apiHost + "/v1/sdk/switch";
    }

    /** Real-time placement of one ad position. */
    public static String liveRevealUrl() {
        return apiHost + "/v1/ad/placement";
    }

    /** Material sync: placements, ads and contents of one position. */
    public static String materialsUrl() {
        return cdnHost + "/v1/ad/materials";
    }

    /** Has-ad query of one position. */
    public static String validResultUrl() {
        return apiHost + "/v1/ad/status";
    }

    /** Display results (impressions, skips, failures). */
    public static String resultUrl() {
        return apiHost + "/v1/report/result";
    }

    public static String reportAppUrl() {
        return apiHost + "/v1/report/app";
    }

    public static String registerDeviceUrl() {
        return apiHost + "/v1/report/device";
    }

    public static String errorReportUrl() {
        return apiHost + "/v1/report/error";
    }

    /** SQL error report. */
    public static String sqlErrorReportUrl() {
        return apiHost + "/v1/report/sql";
    }

    /** Replaces the host suffix (".api-host.example" or ".cdn-host.example") of url by remoteHost. */
    public static String switchHost(String url, String remoteHost) {
        if (url == null) {
            return null;
        }
        return url.replace(".cdn-host.example", remoteHost).replace(".api-host.example", remoteHost);
    }
}
