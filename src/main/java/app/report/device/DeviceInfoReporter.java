/*
 * Uploads a hardware profile of the device to the register-device endpoint. report() returns early
 * once a stored flag says an upload already succeeded. Otherwise it collects the values and sends
 * one asynchronous POST. Only a successful response sets that flag, so a failed upload is sent
 * again on the next call.
 */
package app.report.device;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import app.ad.response.DeviceInfoResponse;
import app.taltebex.database.PrefsUtil;
import app.network.request.RequestFactory;
import app.network.request.ResponseCallback;
import app.report.ad.AdRunnableDispatcher;
import app.server.ServerUrls;
import app.storage.DeviceIdHelper;
import app.storage.DeviceUtils2;

public class DeviceInfoReporter extends AdRunnableDispatcher implements DeviceReporter {

	public static final String TAG = "instanceof";

	public RequestFactory client;

	public DeviceInfoReporter() {
		this.client = new RequestFactory();
	}

	@Override
	public void report() {

		// Once a previous upload has succeeded, later calls send nothing.
		if (PrefsUtil.isDeviceInfoUploaded()) {
			return;
		}
		// Runs before the request is built, so it comes ahead of the getMemTotal() read used for
		// the "men" field.
		DeviceUtils2.loadMemTotal();

		// The "model" field carries the numeric SDK level, not a model name. The MAC and storage
		// lookups both use the application context of the DalsariaAdManager singleton.
		client.createRequest(ServerUrls.registerDeviceUrl(), new DeviceInfoResponse())
				.setPost(true)
				.setAsync(true)
				.addParam("model", Build.VERSION.SDK_INT)
				.addParam("mac", DeviceIdHelper.getMacAddress(DalsariaAdManager.getInstance().getApplicationContext()))
				.addParam("cpu", DeviceUtils2.getCpuInfo())
				.addParam("men", DeviceUtils2.getMemTotal())
				.addParam("storage", DeviceUtils2.getTotalStorageSize(DalsariaAdManager.getInstance().getApplicationContext()))
				.endParams()
				.setCallback(new ResponseCallback<DeviceInfoResponse>() {

					@Override
					public void onSuccess(@NonNull DeviceInfoResponse response) throws Throwable {
						PrefsUtil.markDeviceInfoUploaded();
					}

					// Failures are dropped without touching the flag, which leaves the next
					// report() free to try again.
					@Override
					public void onError(int code, String msg, @Nullable Throwable e) throws Throwable {
					}
				}).execute();
	}

	@VisibleForTesting
	public DeviceInfoReporter(RequestFactory factory) {
		this.client = factory;
	}
}
