/*
 * Uploads a log file to Alibaba Cloud OSS with temporary credentials from an AppInfo. upload
 * builds a new OSSClient through create and derives an object key from the package name, date,
 * device id and a process-wide timestamp. It then waits for any earlier put held in task and
 * starts an asynchronous put whose callbacks forward progress, success and failure to the
 * ILogLoad. stop cancels the most recent task. Instances come from
 * Builder.create().builder(context).
 */
package com.zenderex.logupdate.logload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenderex.logupdate.ALog;
import com.zenderex.logupdate.LogViewBuilder;
import com.zenderex.logupdate.http.AppInfoRequest;

import java.util.Calendar;

public class ALiYunLogLoadStrategy extends DefaultLogLoadStrategy {
	private Context context;
	private Builder builder;

	public ALiYunLogLoadStrategy(Context context, Builder builder) {
		// Keeping the application context avoids holding on to an Activity for as long as clients
		// built from it live.
		this.context = context.getApplicationContext();
		this.builder = builder;
	}

	@Override
	public void init() {
		ALog.d("ALiYunLogLoadStrategy:init");
	}

	/**
	 * Builds a new client on each call, signing requests with the AppInfo's key id, secret and
	 * security token and sending them to its endpoint. OSSLog.enableLog switches on the SDK's own
	 * logging.
	 */
	public OSSClient create(AppInfoRequest.AppInfo appInfo) {
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
		conf.setSocketTimeout(15 * 1000); // socket超时15秒
		conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
		conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

		OSSLog.enableLog();

		OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
				appInfo.getAccessKeyId(), appInfo.getAccessKeySecret(), appInfo.getSecurityToken());

		return new OSSClient(context, appInfo.getEndpoint(), credentialProvider, conf);
	}

	@Override
	public void stop() {
		ALog.d("ALiYunLogLoadStrategy:stop");
		if (task != null) {
			task.cancel();
		}
	}

	/**
	 * Shared by upload and stop. Only the most recently started put is kept, so stop cancels that
	 * one.
	 */
	private OSSAsyncTask task;

	private static long lastTimestamp;

	/**
	 * Returns whole seconds that strictly increase across all instances. Two calls in the same
	 * second 1000 return 1000 and 1001, and a clock that steps back still yields lastTimestamp +
	 * 1, so object keys from one process never repeat.
	 */
	private static synchronized long nextTimestamp() {
		long now = System.currentTimeMillis() / 1000;
		if (now <= lastTimestamp) {
			now = lastTimestamp + 1;
		}
		lastTimestamp = now;
		return now;
	}

	/**
	 * The builder parameter here is the LogViewBuilder and hides the Builder field inside this
	 * method.
	 */
	@Override
	public void upload(LogViewBuilder builder, AppInfoRequest.AppInfo appInfo,
					   String filePath, final ILogLoad logLoad) {
		ALog.d("ALiYunLogLoadStrategy:upload:filePath=" + filePath);
		OSSClient oss = create(appInfo);
		Calendar calendar = Calendar.getInstance();
		final Integer year = calendar.get(Calendar.YEAR);
		final Integer month = calendar.get(Calendar.MONTH) + 1;
		final Integer day = calendar.get(Calendar.DATE);
		StringBuilder stringBuilder = new StringBuilder();
		// The device id is read from key 0 of getDeviceInfoMap.
		String deviceId = builder.getDeviceInfoMap().get(0);
		final long timestamp = nextTimestamp();
		// Keys have the form oslogs/<package>/<yyyyMMdd>/<device>/<seconds>. Month 3 and day 7 are
		// padded to "03" and "07". Empty package or device values fall back to fixed placeholders.
		final String objectKey = stringBuilder
				.append("oslogs/")
				.append(TextUtils.isEmpty(builder.packageName) ? "unknown_project" : builder.packageName)
				.append("/").append(String.valueOf(year))
				.append(String.valueOf(month).length() == 1 ? "0" + month : month)
				.append(String.valueOf(day).length() == 1 ? "0" + day : day)
				.append("/").append(TextUtils.isEmpty(deviceId) ? "unknown_deviceid" : deviceId)
				.append("/").append(timestamp).toString();
		ALog.d("ALiYunLogLoadStrategy:builder.objectKey=" + objectKey + ":filePath=" +
				filePath);
		PutObjectRequest put = new PutObjectRequest(appInfo.getBucketName(), objectKey, filePath);
		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				ALog.d("ALiYunLogLoadStrategy:currentSize: " + currentSize + " totalSize: " + totalSize);
				logLoad.onProgress(currentSize, totalSize);
			}
		});

		// Blocks the calling thread until the previous put ends, so uploads through one instance
		// run one at a time.
		if (task != null) {
			task.waitUntilFinished();
		}
		try {
			task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					ALog.d("ALiYunLogLoadStrategy:UploadSuccess:request=" + request);
					ALog.d("ALiYunLogLoadStrategy:UploadSuccess:result=" + result);
					ALog.d("ALiYunLogLoadStrategy:ETag=" + result.getETag());
					ALog.d("ALiYunLogLoadStrategy:RequestId=" + result.getRequestId());
					// Built from the domain, a slash and the object key.
					String url = appInfo.getDomain() + "/" + objectKey;
					ALog.d("ALiYunLogLoadStrategy:url=" + url);
					// The key holds seconds, so the timestamp is scaled to milliseconds for the
					// listener.
					logLoad.success(timestamp * 1000, url, filePath);
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					// 请求异常
					if (clientExcepion != null) {
						// 本地异常如网络异常等
						clientExcepion.printStackTrace();
					}
					if (serviceException != null) {
						// 服务异常
						ALog.e("ALiYunLogLoadStrategy:ErrorCode=" + serviceException.getErrorCode());
						ALog.e("ALiYunLogLoadStrategy:RequestId=" + serviceException.getRequestId());
						ALog.e("ALiYunLogLoadStrategy:HostId=" + serviceException.getHostId());
						ALog.e("ALiYunLogLoadStrategy:RawMessage=" + serviceException.getRawMessage());
					}
					// Reached for both local and service failures, after whatever details exist
					// have been logged.
					logLoad.error(filePath);
				}
			});
		} catch (Exception e) {
			// Only a failure to start the put lands here. It is printed, and the ILogLoad is not
			// told.
			e.printStackTrace();
		}
	}

	public static class Builder {
		private Builder() {
		}

		public static Builder create() {
			return new Builder();
		}

		public ALiYunLogLoadStrategy builder(Context context) {
			return new ALiYunLogLoadStrategy(context, this);
		}

		/**
		 * Ignores its argument. The key uses the package name from the LogViewBuilder instead.
		 */
		@Deprecated
		public Builder setProjectSimpleName(String projectName) {
			return this;
		}
	}

	public static final String TAG = "ALiYunLogLoadStrategy";
}
