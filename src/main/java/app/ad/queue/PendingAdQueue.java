/*
 * Queue of monitor records for the host package: saved through the monitor DAO, reloaded by
 * package name, and drained one record per pass into an EventQueueManager. Holder keeps the single
 * shared instance.
 */
package app.ad.queue;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.util.List;

import app.ad.model.MonitorCache;
import app.cache.dao.DaoProvider;
import app.db.dao.Dao;

public class PendingAdQueue extends AbstractQueue<MonitorCache> {

    public static final String queueType = "protected";

    public EventQueueManager wrapper = new EventQueueManager();

    public PendingAdQueue() {
    }

    public static PendingAdQueue getInstance() {
        return Holder.getInstance();
    }

    @Nullable
    @Override
    public List<MonitorCache> queryItems() {
        try {
            // A query failure returns null, which loadItems treats as nothing to add.
            return DaoProvider.getInstance().getMonitorDao().queryList(null, "package_name = ? ", new String[]{DalsariaAdManager.getInstance().getPackageName()}, null);
        } catch (Throwable e) {

        }
        return null;
    }

    @Override
    public void saveItem(MonitorCache monitorCache) throws Throwable {
        Dao<MonitorCache> dao = DaoProvider.getInstance().getMonitorDao();
        try {
            // Insert failures are swallowed, so neither add nor addAll sees them.
            dao.insert(monitorCache);
        } catch (Throwable e) {

        }
    }

    @Override
    public void processNext() {
        MonitorCache monitorCache = poll();
        if (monitorCache == null) {
            return;
        }
        // Once a record is taken, the gap drops to 100 ms so remaining records go out quickly.
        setIntervalMillis(100L);
        wrapper.enqueue(monitorCache);
    }

    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        public static PendingAdQueue instance = new PendingAdQueue();

        public static PendingAdQueue getInstance() {
            return instance;
        }
    }
}
