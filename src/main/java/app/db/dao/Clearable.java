/*
 * Declares a Dao over TransmitRequest rows with an added clear operation.
 */
package app.db.dao;

import app.ad.model.TransmitRequest;

public interface Clearable extends Dao<TransmitRequest> {
    void clear();
}
