package app.report.ad;

/**
 * A report of the SDK, and the event names it uses.
 */
public interface ReportBase {
    /** Event of an app installed from an ad. */
    String INSTALL_EVENT = "install";
}
