/*
 * Declares a Dao over AppInfo rows that adds no methods of its own.
 */
package app.db.dao;

import app.ad.model.AppInfo;

public interface TypedDao extends Dao<AppInfo> {
}
