package app.sdk.ads.core.data.db.dao;

import app.ad.model.MonitorCache;
import app.db.dao.Dao;

/**
 * DAO of the monitor_cache rows (monitor URLs waiting to be called).
 */
public interface MonitorDao extends Dao {
}
