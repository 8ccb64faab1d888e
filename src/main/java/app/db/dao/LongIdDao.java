/*
 * Declares a Dao over MonitorRecord rows with two delete-by-long-id operations.
 */
package app.db.dao;

import app.ad.model.MonitorRecord;

public interface LongIdDao extends Dao<MonitorRecord> {
    void deleteById(long id);
    void removeById(long id);
}
