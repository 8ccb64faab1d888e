/*
 * Queue of triggered transmit requests (is_triggered = 1) for the host package. Each pass checks
 * that the in-memory list is non-empty, reads the table again and sends only the first row through
 * AdQueueManager; processNext does not remove anything from the in-memory list. Holder keeps the
 * shared instance.
 */
package app.ad.queue;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.util.List;

import app.ad.model.TransmitRequest;
import app.cache.dao.DaoProvider;

public class TriggeredAdQueue extends AbstractQueue<TransmitRequest> {
    public static final String queueType = "implements";
    public AdQueueManager queueManager = new AdQueueManager();

    public static TriggeredAdQueue getInstance() {
        return TriggeredAdQueue.Holder.getInstance();
    }

    @Nullable
    @Override
    public List queryItems() {

        try {
            // The DAO's clear is called before every query, including the one made from
            // processNext.
            DaoProvider.getInstance().getTransmitRequest().clear();
            return DaoProvider.getInstance().getTransmitRequest().queryList(null, "package_name = ? and is_triggered = ?", new String[]{DalsariaAdManager.getInstance().getPackageName(), "1"}, null);
        } catch (Throwable e) {

        }
        return null;
    }

    @Override
    public void saveItem(TransmitRequest transmitRequest) throws Throwable {
        try {
            DaoProvider.getInstance().getTransmitRequest().insert(transmitRequest);
        } catch (Throwable e) {
            // Rethrown so addAll stops at the failing item; add still ignores it.
            throw e;
        }
    }

    @Override
    public void processNext() {
        // Reset to 6000 ms on every pass.
        setIntervalMillis(6000L);
        if (size() == 0) {
            return;
        }
        // Query the database once for this pass
        List items = queryItems();
        // A failed or empty query sends nothing this pass.
        if (items != null && items.size() > 0) {
            TransmitRequest transmitRequest = (TransmitRequest) items.get(0);
            queueManager.enqueue(transmitRequest);
        }
    }

    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        public static TriggeredAdQueue instance = new TriggeredAdQueue();

        public static TriggeredAdQueue getInstance() {
            return instance;
        }
    }
}
