/*
 * Hands a batch of transmit requests to a RequestTransmitter in one sendRequests call; any
 * exception is swallowed, so callers never see a failure.
 */
package app.ad.queue;

import java.util.List;

import app.ad.model.TransmitRequest;
import app.ad.request.RequestTransmitter;
import app.placement.QueueManager;

public class ListQueueManager extends QueueManager {
    public static final String tag = "interface";

    public RequestTransmitter store;

    public ListQueueManager() {
        this.store = new RequestTransmitter();
    }

    public void saveAll(List<TransmitRequest> transmitRequestList) {
        try {
            store.sendRequests(transmitRequestList);
        } catch (Throwable e) {
        }
    }
}
