/*
 * Declares a Dao over FreqControl rows with two delete-by-Long-key operations.
 */
package app.db.dao;

import app.ad.model.FreqControl;

public interface LongDao extends Dao<FreqControl> {
    void removeByKey(Long key) throws Throwable;
    void deleteByKey(Long key);
}
