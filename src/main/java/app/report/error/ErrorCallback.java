package app.report.error;

/**
 * ErrorReport implements this; its ErrorType enum defines codes 1 to 4.
 */
public interface ErrorCallback {
	/**
	 * 上传错误信息
	 * @param type 错误类型
	 * @param stackString 错误堆栈描述
	 */
	void report(int type, String stackString);
}
