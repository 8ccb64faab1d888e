package app.db.dao;

import app.ad.model.AdContent;

/**
 * DAO for AdContent rows with deletes by key and value, and by age.
 */
public interface KeyValueDao extends Dao<AdContent> {
    void deleteByPair(String key, String value);
    void deleteOlderThan(long timestamp);
}
