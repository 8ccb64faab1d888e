package app.db.dao;

import app.ad.model.Advertisement;

/**
 * DAO for Advertisement rows that adds the ad position lookup by placement id and clear().
 */
public interface IdCountDao extends Dao<Advertisement> {
    int getAdPositionId(long placementId);
    void clear();
}
