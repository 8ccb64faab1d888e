/*
 * Holds the watchdog settings and starts two background loops on the manager's database executor.
 * Construction requests the remote config at once, and its callback starts the device-record loop
 * whether the request succeeds or fails. The watchdog loop started by startWatching calls
 * updateConfig after every cycle. Each cycle therefore refreshes the settings and restarts device
 * recording with a new runnable. The fields keep their defaults until the first response arrives.
 */
package com.dalsaria.alps.core.watchdog;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.alps.tools.http.AlpsRequest;
import com.dalsaria.alps.tools.http.IAlpsRequest;
import com.dalsaria.alps.tools.http.entity.WatchConfig;
import com.dalsaria.alps.tools.http.entity.WatchFilter;
import com.dalsaria.alps.tools.http.response.WatchConfigResponse;
import com.dalsaria.alps.tools.http.webapi.WebApiConstants;
import com.dalsaria.alps.util.LogUtils;
import com.dalsaria.alps.util.TextUtil;
import com.google.gson.Gson;

public class WatchDogCommander implements IWatchDogCommander {
    /**
     * Milliseconds. The default 15 * 60 * 1000 is 900000, which is 15 minutes, and updateConfig
     * replaces it with the config's seconds times 1000.
     */
    private int sleepTime = 15 * 60 * 1000;
    private int maxUploadNum = 20;
    private int deviceRecordSleepTime = 15 * 60 * 1000;
    private DeviceRecordRunnable deviceRecordRunnable;
    /**
     * Set from the config's errorReport flag on each successful response, and true until then.
     */
    private boolean enableErrorReport = true;

    public WatchDogCommander() {
        updateConfig();
    }

    @Override
    public void startWatching() {
        startWatchDog();
    }

    void startWatchDog() {
        // Each call queues a new WatchDogRunnable. WatchDogRunnable also calls this from its
        // exception handler to resume watching.
        AlpsManager.getInstance().getDbExecutor().execute(new WatchDogRunnable(this));
    }

    void startDeviceRecord() {
        // Locking on this keeps the cancel, replace and execute steps together. Without it, two
        // concurrent callers could each start a runnable, and one of them would never be
        // cancelled.
        synchronized (this) {
            if (deviceRecordRunnable != null) {
                // Cancel only sets a flag. The old runnable stops at its next loop check, after
                // its current sleep, so it can briefly overlap with the new one.
                deviceRecordRunnable.cancel();
            }
            deviceRecordRunnable = new DeviceRecordRunnable(this);
            AlpsManager.getInstance().getDbExecutor().execute(deviceRecordRunnable);
        }
    }


    public void updateConfig() {
        new AlpsRequest()
                .setUrl(WebApiConstants.formatHttpWebApi("index/getconfig"))
                .get()
                .start(new IAlpsRequest() {
                    @Override
                    public void onResponse(String response) throws Exception {
                        if (LogUtils.DEBUG) {
                            LogUtils.d("yl", getClass().getSimpleName() + "---UPLOAD_CONFIG----" + response);
                        }
                        Gson gson = new Gson();
                        WatchConfigResponse watchConfigResponse = gson.fromJson(response, WatchConfigResponse.class);
                        WatchConfig watchConfig = watchConfigResponse.getWatchConfig();
                        enableErrorReport = watchConfig.isErrorReport();
                        setMaxUploadNum(watchConfig.getMaxUpload());
                        // Config times are in seconds, so a sleepTime of 900 becomes 900000 ms,
                        // the same as the default.
                        setSleepTime(watchConfig.getSleepTime() * 1000);
                        setDeviceRecordSleepTime(watchConfig.getDevicePollSleepTime() * 1000);
                        if (LogUtils.DEBUG) {
                            LogUtils.d("yl", getClass().getSimpleName() + "---watchConfig---" + watchConfig);
                        }
                        for (WatchFilter watchFilter : watchConfig.getFilterList()) {
                            String domain = watchFilter.getDomain();
                            if (LogUtils.DEBUG) {
                                LogUtils.d("yl", getClass().getSimpleName() + "---filter domain---" + domain + " currentDomain: " + WebApiConstants.getCurrentDomain());
                            }
                            // Each non-empty filter domain that is a substring of the current
                            // domain contributes its filter. Several matching entries each call
                            // generateFilterList, in list order.
                            if (!TextUtil.isEmpty(domain) && WebApiConstants.getCurrentDomain().contains(domain)) {
                                if (LogUtils.DEBUG) {
                                    LogUtils.d("yl", getClass().getSimpleName() + "---filter domain inside---" + domain + " currentDomain inside: " + WebApiConstants.getCurrentDomain());
                                }
                                AlpsManager.getInstance().generateFilterList(watchFilter.getFilter());
                            }
                        }
                        startDeviceRecord();
                    }

                    @Override
                    public void onError(Exception e, int errorCode) throws Exception {
                        e.printStackTrace();
                        startDeviceRecord();
                    }
                }, false);
    }


    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public int getMaxUploadNum() {
        return maxUploadNum;
    }

    public void setMaxUploadNum(int maxUploadNum) {
        this.maxUploadNum = maxUploadNum;
    }

    /**
     * Test mode replaces any configured value with a fixed 10 seconds.
     */
    public int getDeviceRecordSleepTime() {
        if (AlpsManager.getInstance().getConfig().isTestMode()) {
            return 10 * 1000;
        }
        return deviceRecordSleepTime;
    }

    public void setDeviceRecordSleepTime(int deviceRecordSleepTime) {
        this.deviceRecordSleepTime = deviceRecordSleepTime;
    }

    public boolean isEnableErrorReport() {
        return enableErrorReport;
    }

    public void setEnableErrorReport(boolean enableErrorReport) {
        this.enableErrorReport = enableErrorReport;
    }
}
