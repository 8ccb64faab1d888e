/*
 * Contract with one method for starting the watchdog loop.
 */
package com.dalsaria.alps.core.watchdog;

public interface IWatchDogCommander {
    /**
     * 开始看门狗
     */
    void startWatching();
}
