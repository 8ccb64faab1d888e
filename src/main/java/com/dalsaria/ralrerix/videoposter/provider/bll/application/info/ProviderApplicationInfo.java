package com.dalsaria.ralrerix.videoposter.provider.bll.application.info;

import android.app.Application;
import android.os.Build;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.ChannelUtil;
import com.dalsaria.ralrerix.videoposter.util.DeviceUtil;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Facts about this app and device that requests and reports carry. Needs the provider
 * application's configuration set.
 */
public final class ProviderApplicationInfo {

    private static final ProviderApplicationInfo INSTANCE = new ProviderApplicationInfo();

    private String deviceId;
    private String cpuSerial;

    private ProviderApplicationInfo() {
    }

    public static ProviderApplicationInfo getInstance() {
        return INSTANCE;
    }

    private Application getApplication() {
        return ProviderApplication.getInstance().getApplication();
    }

    /**
     * Derived once from the device's identifiers.
     */
    public synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = DeviceUtil.generateDeviceId(getApplication());
        }
        return deviceId;
    }

    public String getMacAddress() {
        return DeviceUtil.getMacAddress(getApplication());
    }

    public String getChannel() {
        return ChannelUtil.getChannel();
    }

    public String getVersionCode() {
        return String.valueOf(ProviderApplication.getInstance().getApplicationConfiguration().getVersionCode());
    }

    public String getVersionName() {
        return ProviderApplication.getInstance().getApplicationConfiguration().getVersionName();
    }

    public String getNetworkType() {
        return NetUtil.getNetworkType(getApplication());
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressWarnings("deprecation")
    public String getSn() {
        return Build.SERIAL;
    }

    public String getCpu() {
        return Build.HARDWARE;
    }

    /**
     * The "Serial" line of /proc/cpuinfo, or "" when it has none.
     */
    public synchronized String getCpuserial() {
        if (cpuSerial == null) {
            cpuSerial = "";
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("Serial")) {
                        int index = line.indexOf(':');
                        if (index >= 0) {
                            cpuSerial = line.substring(index + 1).trim();
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cpuSerial;
    }
}
