/*
 * Forwards each monitor record to a MonitorHandler, discarding any exception from callMonitor so
 * the calling worker keeps running.
 */
package app.ad.queue;

import app.ad.model.MonitorCache;
import app.ad.request.MonitorHandler;
import app.placement.QueueManager;

public class EventQueueManager extends QueueManager {

    public static final String tag = "transient";

    public MonitorHandler queue;

    public EventQueueManager() {
        this.queue = new MonitorHandler();
    }


    public void enqueue(MonitorCache monitorCache) {
        try {
            queue.callMonitor(monitorCache);

        } catch (Throwable e) {
        }
    }

}
