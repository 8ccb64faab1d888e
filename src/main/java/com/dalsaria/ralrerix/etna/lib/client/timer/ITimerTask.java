/*
 * Callback that TimerTaskManager runs on its Timer thread at each scheduled time.
 */
package com.dalsaria.ralrerix.etna.lib.client.timer;

public interface ITimerTask {

	void call();
}
