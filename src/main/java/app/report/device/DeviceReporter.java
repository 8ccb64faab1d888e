/*
 * Contract for a device report, layered on ReportBase.
 */
package app.report.device;

import app.report.ad.ReportBase;

public interface DeviceReporter extends ReportBase {
    void report();
}
