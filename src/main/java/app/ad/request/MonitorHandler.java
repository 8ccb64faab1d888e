package app.ad.request;

import app.ad.model.MonitorCache;
import app.cache.dao.DaoProvider;
import app.net.HttpFetcher;

/**
 * Calls one third-party monitor URL. The row is deleted once the call went through, or after
 * MAX_RETRY failed tries; otherwise its retry count goes up.
 */
public class MonitorHandler {
    public static final int MAX_RETRY = 3;

    public void callMonitor(MonitorCache monitorCache) throws Throwable {
        byte[] answer = new HttpFetcher().load(monitorCache.getMonitor(), null);
        int retry = monitorCache.getRetryCountOrDefault(0) + 1;
        if (answer != null || retry >= MAX_RETRY) {
            DaoProvider.getInstance().getMonitorDao().deleteWhere("uuid = ?", new String[]{monitorCache.getUuid()});
        } else {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("retry_count", retry);
            DaoProvider.getInstance().getMonitorDao().updateWhere(values, "uuid = ?", new String[]{monitorCache.getUuid()});
        }
    }
}
