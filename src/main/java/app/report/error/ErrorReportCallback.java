/*
 * Receives replies to error-report requests. Both handlers are empty, so neither outcome changes
 * state or causes a retry.
 */
package app.report.error;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.ad.response.ErrorResponse;
import app.network.request.ResponseCallback;

public class ErrorReportCallback implements ResponseCallback<ErrorResponse> {

	public final ErrorReport errorReport;

	public ErrorReportCallback(ErrorReport errorReport) {
		this.errorReport = errorReport;
	}

	@Override
	public void onSuccess(@NonNull ErrorResponse response) throws Throwable {
	}

	@Override
	public void onError(int code, String msg, @Nullable Throwable e) throws Throwable {
	}
}
