package app.ad.queue;

import app.ad.model.TransmitRequest;
import app.ad.request.AdRequestCache;
import app.placement.QueueManager;

/**
 * Wraps an AdRequestCache; failures from sendRequest are swallowed, so enqueue never throws into
 * the worker loop.
 */
public class AdQueueManager extends QueueManager {
    public static final String tag = ListQueueManager.class.getSimpleName();

    public AdRequestCache queue;

    public AdQueueManager() {
        this.queue = new AdRequestCache();
    }

    public void enqueue(TransmitRequest transmitRequest) {
        try {
            queue.sendRequest(transmitRequest);
        } catch (Throwable e) {
        }
    }

    public void scheduleEvent(long adId, String event, int eventId) {
        queue.reportJump(adId, event, eventId);
    }

}
