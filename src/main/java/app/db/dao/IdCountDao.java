package app.db.dao;

import app.ad.model.Advertisement;

/**
 * DAO for Advertisement rows that adds counting by id and clear().
 */
public interface IdCountDao extends Dao<Advertisement> {
    int countById(long id);
    void clear();
}
