package app.db.dao;

import app.ad.model.AdContent;

/**
 * DAO for AdContent rows with a file md5 update by uuid, and deletes by age.
 */
public interface KeyValueDao extends Dao<AdContent> {
    void updateFileMd5(String uuid, String fileMd5);
    void deleteOlderThan(long adId);
}
