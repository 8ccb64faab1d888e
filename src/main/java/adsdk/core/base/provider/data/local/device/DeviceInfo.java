package adsdk.core.base.provider.data.local.device;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import app.storage.DeviceIdHelper;

/**
 * Device identity for the app report.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getUuid() {
        return DeviceIdHelper.getHashedDeviceId(DalsariaAdManager.getInstance().getApplicationContext());
    }
}
