/*
 * Posts an error type and stack description to the error-report endpoint as an asynchronous POST.
 * The reply goes to an ErrorReportCallback, and its handlers discard it.
 */
package app.report.error;

import app.ad.response.ErrorResponse;
import app.network.request.RequestFactory;
import app.server.ServerUrls;

public class ErrorReport implements ErrorCallback{
	
	public static final String TAG = "instanceof";

	public RequestFactory client;

	public ErrorReport(){
		client = new RequestFactory();
	}

	/**
	 * report() takes a raw int, so one of these values reaches the server only through getCode(),
	 * as 1 to 4.
	 */
	public static enum ErrorType{
		
		//视频载入失败
		MEDIAPLAYERERROR(1),
		
		//打开html异常
		OPENHTMLERROR(2),
		
		//实时投放广告异常
		REALTIMEAD(3),
		
		//广告投放验证失败
		VALIDATEERROR(4);

		public int code;
		
		private ErrorType(int code){
			this.code = code;
		}

		public final int getCode() {
			return code;
		}
	}

	@Override
	public void report(int type, String stackString) {
		// Every call sends its own request, with no de-duplication or stored flag.
		client.createRequest(ServerUrls.errorReportUrl(), new ErrorResponse())
				.setPost(true)
				.setAsync(true)
				.addParam("errortype", type)
				.addParam("errormsg", stackString)
				.endParams()
				.setCallback(new ErrorReportCallback(this))
				.execute();
	}

}
