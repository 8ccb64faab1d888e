package app.ad.install;

import android.support.annotation.VisibleForTesting;

import app.ad.sdk.container.placement.PlacementBase;
import app.ad.model.AdContent;
import app.report.device.DeviceInfoReporter;
import app.report.error.ErrorReport;

/**
 * Sends each ad error to ErrorReport under its own type code; device info goes to
 * DeviceInfoReporter.
 */
public class AdErrorReporter extends PlacementBase {

    public DeviceInfoReporter deviceInfoReporter;
    public ErrorReport logger;

    public AdErrorReporter() {
        deviceInfoReporter = new DeviceInfoReporter();
        logger = new ErrorReport();
    }

    public void reportOpenHtmlError(String adContent) {
        logger.report(ErrorReport.ErrorType.OPENHTMLERROR.getCode(), adContent);
    }

    public void reportValidateError(String msg) {
        logger.report(ErrorReport.ErrorType.VALIDATEERROR.getCode(), msg);
    }

    public void reportDeviceInfo() {
        deviceInfoReporter.report();
    }

    public void reportMediaPlayerError(AdContent adContent) {
        // adContent must not be null; its toString() is the reported text.
        logger.report(ErrorReport.ErrorType.MEDIAPLAYERERROR.getCode(), adContent.toString());
    }

    public void reportRealTimeAd(String msg) {
        logger.report(ErrorReport.ErrorType.REALTIMEAD.getCode(), msg);
    }

    @VisibleForTesting
    public AdErrorReporter(DeviceInfoReporter reporter) {
        deviceInfoReporter = reporter;
    }
}
