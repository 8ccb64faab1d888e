/*
 * Declares a raw, untyped Dao that adds no methods of its own.
 */
package app.db.dao;

public interface RawDao extends Dao {
}
