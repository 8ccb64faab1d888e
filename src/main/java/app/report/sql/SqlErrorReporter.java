/*
 * Sends SQL error details to the SQL-error endpoint as an asynchronous POST. Along with the
 * caller's position and throwable text, it sends the database id and the Android release name. A
 * successful reply sets the stored request-SQL preference to true. A failed reply is ignored.
 */
package app.report.sql;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import app.ad.response.SqlErrorResponse;
import app.taltebex.database.PrefsUtil;
import app.network.request.RequestFactory;
import app.network.request.ResponseCallback;
import app.server.ServerUrls;
import app.storage.SqlUtils;

public class SqlErrorReporter implements SqlErrorCallback{

	/**
	 * Status codes run from 0 to 4. No method of this class reads or writes them.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_LOADED = 1;
	public static final int STATUS_FAILED = 2;
	public static final int STATUS_REPORTING = 3;
	public static final int STATUS_REPORTED = 4;

	public static final String TAG = "instanceof";

	/**
	 * Static and set only through setLastSqlPosition(). report() neither reads nor updates it.
	 */
	public static Integer lastSqlPosition;
	public RequestFactory client;

	public SqlErrorReporter() {
		client = new RequestFactory();
	}

	/**
	 * Lets a test supply its own RequestFactory instead of the default one built by the
	 * no-argument constructor.
	 */
	@VisibleForTesting
	public SqlErrorReporter(RequestFactory factory) {
		this.client = factory;
	}

	@Override
	public void report(Integer sqlPosition, String sqlThrowable) {
		// Each call sends its own request. Unlike the device report, nothing stored is checked
		// first to suppress repeats.
		client.createRequest(ServerUrls.sqlErrorReportUrl(), new SqlErrorResponse())
				.setPost(true)
				.setAsync(true)
				.addParam("sqlposition", sqlPosition)
				.addParam("dbid", SqlUtils.getDbId())
				.addParam("androidversionname", Build.VERSION.RELEASE)
				.addParam("sqlthrowable", sqlThrowable)
				.endParams()
				.setCallback(new ResponseCallback<SqlErrorResponse>() {
					@Override
					public void onSuccess(@NonNull SqlErrorResponse response) throws Throwable {
						SqlErrorReporter.getTag();
						// Set only after the server accepts the report. A failed send leaves the
						// preference unchanged.
						PrefsUtil.setRequestSql(true);
					}

					// Errors are dropped, so a failed report is neither retried nor recorded.
					@Override
					public void onError(int code, String msg, @Nullable Throwable e) throws Throwable {
					}
				}).execute();
	}

	public static Integer getLastSqlPosition() {
		return lastSqlPosition;
	}

	public static String getTag() {
		return TAG;
	}

	public static void setLastSqlPosition(Integer lastSqlPosition) {
		SqlErrorReporter.lastSqlPosition = lastSqlPosition;
	}
}
