package app.db.dao;

/**
 * DAO of AppIconEntry rows.
 */
public interface TableRecordSource<T> extends Dao<T> {
}
