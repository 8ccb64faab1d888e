package app.db.dao;

/**
 * DAO of LocationRecord rows.
 */
public interface RecordSource<T> extends Dao<T> {
}
