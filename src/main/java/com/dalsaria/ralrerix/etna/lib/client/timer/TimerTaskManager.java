/*
 * Schedules callbacks on one lazily created java.util.Timer and keeps at most one live TimerTask
 * per type in a map. startTimerTask cancels and replaces any task already held for that type
 * before scheduling the new one. cancelTimerTask cancels the held task and reports through
 * containsTask whether one was found. Only type 1 is handled; other types do nothing.
 */
package com.dalsaria.ralrerix.etna.lib.client.timer;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskManager {

	/**
	 * A one-shot task stays in this map after it runs, so cancel still reports true until it is
	 * replaced or cancelled.
	 */
	private HashMap<Integer, TimerTask> singleTaskHashMap = new HashMap<>();

	private Timer timer;

	public TimerTaskManager() {
	}

	/**
	 * 取消timerTask任务
	 * @param type
	 * @param timerTask
	 */
	public void cancelTimerTask(int type, AbstractTimerTask timerTask) {
		switch (type) {
			// 单个定时任务
			case 1:
				if (singleTaskHashMap.containsKey(type)) {
					singleTaskHashMap.get(type).cancel();
					singleTaskHashMap.remove(type);
					timerTask.containsTask(true);
				} else {
					timerTask.containsTask(false);
				}
				break;
		}
	}

	/**
	 * 开启单个定时任务
	 * @param type
	 * @param delay
	 * @param time
	 * @param task
	 */
	public void startTimerTask(int type, long delay, long time, ITimerTask task) {
		switch (type) {
			// 单个定时任务
			case 1:
				startSingleTimerTask(type, delay, time, task);
				break;
		}
	}

	/**
	 * 开启单个定时任务
	 * @param type
	 * @param delay
	 * @param time
	 * @param task
	 */
	private void startSingleTimerTask(int type, long delay, long time, ITimerTask task) {
		if (singleTaskHashMap.containsKey(type)) {
			singleTaskHashMap.get(type).cancel();
			singleTaskHashMap.remove(type);
		}
		final TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if (task != null) {
					task.call();
				}
			}
		};
		singleTaskHashMap.put(type, timerTask);
		addTask(timerTask, delay, time);
	}

	/**
	 * 执行任务
	 * @param timerTask
	 * @param delay
	 * @param time
	 */
	private void addTask(TimerTask timerTask, long delay, long time) {
		if (timer == null) {
			timer = new Timer();
		}
		// A positive time repeats with fixed delay between runs; zero or a negative value
		// schedules a single run after delay.
		if (time > 0) {
			timer.schedule(timerTask, delay, time);
		} else {
			timer.schedule(timerTask, delay);
		}
	}

}
