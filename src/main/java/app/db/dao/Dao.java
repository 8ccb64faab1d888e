/*
 * Declares the generic data-access contract that BaseDao implements: inserts that skip or update
 * rows already present, deletes and updates by item or by SQL clause, queries that return mapped
 * items or open cursors, raw SQL and transaction helpers. Every operation may throw any Throwable,
 * so callers must handle checked and unchecked failures alike.
 */
package app.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import app.ad.sdk.util.call.ThrowingCallable;
import app.util.Transaction;

public interface Dao<T> {
    void insert(T item) throws Throwable;
    /**
     * Inserts the item unless a row matches its identifying values; in BaseDao the matching row is
     * then updated instead.
     */
    void saveIfAbsent(T item) throws Throwable;
    void insertIfAbsent(T[] datas) throws Throwable;
    void insertAll(T[] vs) throws Throwable;
    void insertAll(List<T> vs) throws Throwable;
    void insertIfAbsent(List<T> data) throws Throwable;
    /**
     * Returns the number of rows removed, or 0 when nothing matched.
     */
    int deleteOne(T data) throws Throwable;
    /**
     * @param contentValues values to update
     * @param whereClause SQL where clause,to be interpolated within {@code WHERE} keyword, e.g., "pkg_name = ?"
     * @param whereArgs arguments for where clause
     */
    int updateWhere(@Nullable final ContentValues contentValues, @Nullable final String whereClause, @Nullable final String[] whereArgs) throws Throwable;
    /**
     * Same as updateWhere but against a named table rather than the DAO's own table.
     */
    int updateRows(final String table, @Nullable final ContentValues contentValues, @Nullable final String whereClause, @Nullable final String[] whereArgs) throws Throwable;
    int deleteMatching(T t) throws Throwable;
    /**
     * Cursors returned here are open, and the caller must close them.
     */
    Cursor rawQuery(String sql, String[] args) throws Throwable;
    Cursor queryCursor(String table, @Nullable String[] columns, @Nullable String selection,
                       @Nullable String[] selectionArgs, @Nullable String orderBy) throws Throwable;
    @Nullable
    T  findExisting(T t) throws Throwable;
    /**
     * @param whereClause  SQL where clause, to be interpolated within {@code WHERE} keyword, e.g., "pkg_name = ?"
     * @param whereArgs parameters for the where clause
     */
    int deleteWhere(@Nullable String whereClause, @Nullable String[] whereArgs) throws Throwable;
    T queryFirst(@Nullable String[] columns,
                         @Nullable String selection, @Nullable String[] selectionArgs,
                         @Nullable String orderBy) throws Throwable;
    List<T> queryList(@Nullable String[] columns,
                          @Nullable String selection, @Nullable String[] selectionArgs,
                          @Nullable String orderBy) throws Throwable;

    /**
     * Returns the total number of rows removed across all the given items.
     */
    int deleteAllMatching(List<T> vs) throws Throwable;
    void execSql(String sql, Object[] args) throws Throwable;

    long insertRow(String table,@Nullable ContentValues values) throws Throwable;
    int insertRows(String table,@NonNull final ContentValues[] contentValues) throws Throwable;
    int deleteRows(String table,@Nullable final String whereClause, @Nullable final String[] whereArgs) throws Throwable;
    /**
     * An exception from the transaction body rolls back everything written inside it.
     */
    void runInTransaction(@NonNull Transaction transaction) throws Throwable;
    <R> R callInTransaction(@NonNull ThrowingCallable<R> callable) throws Throwable;
}
