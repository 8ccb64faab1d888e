/*
 * Repeats the manager's device task until cancel is called, sleeping for the manager's
 * device-record interval between rounds.
 */
package com.dalsaria.alps.core.watchdog;

import com.dalsaria.alps.AlpsManager;

public class DeviceRecordRunnable implements Runnable {
    private boolean cancel = false;
    private WatchDogCommander watchDogCommander;

    public DeviceRecordRunnable(WatchDogCommander watchDogCommander) {
        this.watchDogCommander = watchDogCommander;
    }

    @Override
    public void run() {
        try {
            while (!cancel) {
                AlpsManager.getInstance().doDeviceTask();
                Thread.sleep(AlpsManager.getInstance().getDeviceRecordSleepTime());
            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, ends this loop, so the commander
            // schedules a fresh runnable to keep device recording going.
            watchDogCommander.startDeviceRecord();
            e.printStackTrace();
        }
    }

    public void cancel() {
        cancel = true;
    }
}
