package app.report.sql;

/**
 * SqlErrorReporter implements this and posts each report to the server.
 */
public interface SqlErrorCallback {
	/**
	 * 上传Sql数据库错误信息
	 * @param sqlPosition 错误位置
	 * @param sqlThrowable 错误描述
	 */
	void report(Integer sqlPosition, String sqlThrowable);
}
