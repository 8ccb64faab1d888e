package app.network.request.param;

import android.content.Context;
import android.os.Build;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import app.network.request.HttpRequest2;
import app.network.request.RequestInterceptor;
import app.storage.DeviceIdHelper;
import app.storage.WifiBssidHelper;

/**
 * Prepare the params about the device info
 */
public class DeviceParams implements RequestInterceptor {

    @Override
    public void intercept(HttpRequest2<?> request) throws Throwable {
        if (request.isGeneralParametersEnabled()) {
            final DalsariaAdManager manager = DalsariaAdManager.getInstance();
            final Context context = manager.getApplicationContext();
            String appKey = manager.getKey();
            request.addParameter("deviceid", DeviceIdHelper.getHashedDeviceId(context))
                    .addParameter("appkey", appKey)
                    .addParameter("appid", DeviceIdHelper.getDeviceHash(context))
                    .addParameter("appid2", DeviceIdHelper.getChannelDeviceKey(context))
                    .addParameter("packagename", context.getPackageName())
                    .addParameter("version", 70) // 版本号
                    .addParameter("channel", DalsariaAdManager.getInstance().getChannel())
                    .addParameter("mac", DeviceIdHelper.getMacAddress(context))
                    .addParameter("imei", DeviceIdHelper.getImei(context))
                    .addParameter("androidid", DeviceIdHelper.getAndroidId(context))
                    .addParameter("routermac", WifiBssidHelper.getBssid())
                    .addParameter("brand", Build.BRAND)
                    .addParameter("systemversion", Build.VERSION.RELEASE)
                    .addParameter("devicename", DeviceIdHelper.getDeviceModel());

            request.addSubmitParameter("appkey", appKey);
        }
    }
}
