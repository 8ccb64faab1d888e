/*
 * Endless cycle that waits, has the manager upload and then delete, and then refreshes the
 * commander's config. Any exception restarts the cycle through a new runnable.
 */
package com.dalsaria.alps.core.watchdog;

import com.dalsaria.alps.AlpsManager;

public class WatchDogRunnable implements Runnable {
    private WatchDogCommander watchDogCommander;

    public WatchDogRunnable(WatchDogCommander watchDogCommander) {
        this.watchDogCommander = watchDogCommander;
    }

    @Override
    public void run() {
        try {
            while (true) {
                if (AlpsManager.getInstance().getConfig().isUploadInstant()) {
                    // Instant-upload mode shortens the wait to a fixed 5 seconds instead of the
                    // manager's watching interval.
                    Thread.sleep(5000);
                } else {
                    Thread.sleep(AlpsManager.getInstance().getWatchingSleepTime());
                }
                AlpsManager.getInstance().upload();
                AlpsManager.getInstance().delete();
                watchDogCommander.updateConfig();
            }
        } catch (Exception e) {
            watchDogCommander.startWatchDog();
            e.printStackTrace();
        }
    }
}
