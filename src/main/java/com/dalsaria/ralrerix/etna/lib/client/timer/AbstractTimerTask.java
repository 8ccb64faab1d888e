/*
 * Timer task whose call does nothing by default; containsTask receives TimerTaskManager's cancel
 * result.
 */
package com.dalsaria.ralrerix.etna.lib.client.timer;

public abstract class AbstractTimerTask implements ITimerTask {
	@Override
	public void call() {
	}
	public abstract void containsTask(boolean is);
}
