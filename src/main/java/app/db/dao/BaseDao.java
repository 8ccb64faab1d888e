/*
 * Implements shared SQLite access for a DAO over one table, and leaves subclasses to map rows to
 * and from ContentValues, name the table and choose the columns that identify a row. Each single
 * write follows one pattern: if the calling thread already holds the database, as inside one of
 * this class's transactions, the statement runs directly under lock; otherwise it is wrapped in a
 * new transaction, so nested calls join the outer one. The identity-based operations filterNew,
 * findExisting, deleteMatching and deleteOne all build their WHERE clause from toWhereValues
 * through buildWhereClause.
 */
package app.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.taltebex.database.TableSpec;
import app.db.util.AdDatabase;
import app.db.util.RetryingCall;
import app.storage.CollectionUtil2;
import app.ad.sdk.util.call.ThrowingCallable;
import app.util.Transaction;
import app.db.mapper.CursorMapper;

public abstract class BaseDao<T> implements Dao<T> {
    public static final String TABLE_NAME_INTERFACE = "interface";
    /**
     * Monitor held around each single write; it is the DAO instance itself, so any other code that
     * synchronizes on the DAO contends with these writes.
     */
    public final Object lock = this;

    /**
     * Returns the item if no matching row exists yet; otherwise updates the existing row and returns null.
     */
    @Nullable
    private T filterNew(T t) throws Throwable {
        if (t == null) {
            return null;
        }
        // With no usable where values the item cannot be matched, so it is treated as new and
        // returned for insert.
        TableSpec tableSpec = buildWhereClause(t);
        if (tableSpec == null) {
            return t;
        }
        // The TableSpec built by buildWhereClause carries the WHERE clause in its table-name slot
        // and the bind arguments in its columns slot.
        String whereClause = tableSpec.getTableName();
        String[] whereArgs = tableSpec.getColumns();
        List<T> ts = queryList(null, whereClause, whereArgs, null);
        if (ts == null || ts.isEmpty()) {
            return t;
        } else {
            // The matched row is overwritten with toKeyValues, not the full toContentValues, in
            // its own transaction unless the caller already has one open.
            ContentValues contentValues = toKeyValues(t);
            updateRows(getTableName(), contentValues, whereClause, whereArgs);
            return null;
        }
    }

    /**
     * Maps the cursor's current row to an item; queryList calls it once per row after each
     * moveToNext.
     */
    public abstract T readRow(Cursor cursor);

    /**
     * Full column set written for each insert.
     */
    @NonNull
    public abstract ContentValues toContentValues(T item);

    /**
     * Values written over an existing row when filterNew finds a match.
     */
    @NonNull
    public abstract ContentValues toKeyValues(T item);

    /**
     * Column-to-value pairs that identify a row; null or empty makes the item unmatchable, so
     * saveIfAbsent always inserts it while deleteMatching and deleteOne return 0 and findExisting
     * returns null.
     */
    @Nullable
    public abstract ContentValues toWhereValues(T item);

    @Nullable
    private TableSpec buildWhereClause(T item) {
        if (item == null) {
            return null;
        }
        ContentValues whereValues = toWhereValues(item);
        if (whereValues != null && whereValues.size() > 0) {
            // Joins each key as "key = ?" with "and" and reads its value as a string in the same
            // keySet pass, so clause and arguments stay aligned; for example {pkg_name: "a", ver:
            // 3} gives " pkg_name = ?  and ver = ? " with arguments ["a", "3"].
            StringBuilder sb = new StringBuilder();
            String[] vals = new String[whereValues.size()];
            boolean first = true;
            int idx = 0;
            for (String key : whereValues.keySet()) {
                if (first) {
                    first = false;
                    sb.append(' ').append(key).append(" = ? ");
                } else {
                    sb.append(" and ").append(key).append(" = ? ");
                }
                vals[idx] = whereValues.getAsString(key);
                // A null value for any key abandons the whole clause, the same outcome as having
                // no where values.
                if (vals[idx] == null) return null;
                idx++;
            }

            return new TableSpec(sb.toString(), vals);
        }
        return null;
    }

    @NonNull
    public abstract String getTableName();

    @Override
    public void insert(T t) throws Throwable {
        if (t != null) {
            final ContentValues value = toContentValues(t);
            // When this thread already holds the database, the insert runs directly so it joins
            // the open transaction instead of starting a nested one.
            if(getDatabase().isDbLockedByCurrentThread()){
                synchronized (lock) {
                    insertRowInternal(getTableName(), value);
                }
            }else {
                runInTransaction(new Transaction() {
                    @Override
                    public void run() throws Throwable {
                        synchronized (lock) {
                            insertRowInternal(getTableName(), value);
                        }
                    }
                });
            }

        }
    }

    @Override
    public void insertAll(T[] datas) throws Throwable {
        // Null or empty arrays are ignored; the rest are inserted as one batch through
        // insertAll(List).
        if (CollectionUtil2.isArrayEmpty(datas)) {
            return;
        } else {
            insertAll(Arrays.asList(datas));
        }
    }

    @Override
    public void insertIfAbsent(List<T>  ts) throws Throwable {
        if (CollectionUtil2.isCollectionEmpty(ts)){
            return;
        }
        List<T> filteredList = null;
        // filterNew updates each item that is already present as a side effect, each update in its
        // own transaction unless one is open, before the remaining new items are batch-inserted.
        for (T e : ts) {
            T newItem = filterNew(e);
            if (newItem != null) {
                if (filteredList == null) {
                    filteredList = new ArrayList<>();
                }
                filteredList.add(newItem);
            }
        }
        // The list is created lazily, so null here means every item was null or already present.
        if (filteredList == null || filteredList.isEmpty()) {
            return;
        }
        insertAll(filteredList);
    }

    @Override
    public void insertIfAbsent(T[] ts) throws Throwable {
        if (CollectionUtil2.isArrayEmpty(ts)) {
            return;
        }

        insertIfAbsent(Arrays.asList(ts));
    }


    @Override
    public void saveIfAbsent(T t) throws Throwable {
        if (t == null) return;

        // Same match-or-update check as insertIfAbsent, but a new item goes through a single
        // insert rather than a batch.
        T newItem = filterNew(t);
        if (newItem != null) {
            insert(newItem);
        }
    }

    /**
     * Every item is converted before any write, then all are inserted in one transaction by
     * insertRows, so a failure on any row rolls back the whole batch.
     */
    @Override
    public void insertAll(List<T> vs) throws Throwable {
        if (vs != null) {
            int len = vs.size();
            if (len > 0) {
                ContentValues[] contentValues = new ContentValues[len];
                for (int i = 0; i < len; i++) {
                    ContentValues value = toContentValues(vs.get(i));
                    contentValues[i] = value;
                }
                insertRows(getTableName(), contentValues);
            }
        }
    }

    /**
     * Targets this DAO's own table and returns the number of rows changed; a null whereClause
     * updates every row.
     */
    @Override
    public int updateWhere(@Nullable final ContentValues values, @Nullable final String whereClause, @Nullable final String[] whereArgs) throws Throwable {
        if(getDatabase().isDbLockedByCurrentThread()){
            synchronized (lock) {
                return updateInternal(getTableName(), values, whereClause, whereArgs);
            }
        }else {
            return callInTransaction(new ThrowingCallable<Integer>() {

                @Override
                public Integer call() throws Throwable {
                    synchronized (lock) {
                        return updateInternal(getTableName(), values, whereClause, whereArgs);
                    }
                 }
            });
        }
    }

    /**
     * Only inserts and updates pass through RetryingCall; deletes, execSql and queries call the
     * database directly.
     */
    private int updateInternal(String table,@Nullable final ContentValues values, @Nullable final String whereClause, @Nullable final String[] whereArgs) throws Throwable {
        return new RetryingCall<>(new ThrowingCallable<Integer>() {

            @Override
            public Integer call() throws Throwable {
               return getDatabase().update(table, values, whereClause, whereArgs);
            }
        }).call();
    }

    @Override
    public int updateRows(final String table,@Nullable final ContentValues values, @Nullable final String whereClause, @Nullable final String[] whereArgs) throws Throwable {
        if(getDatabase().isDbLockedByCurrentThread()){
            synchronized (lock) {
                return updateInternal(table, values, whereClause, whereArgs);
            }
        }else {
            return callInTransaction(new ThrowingCallable<Integer>() {

                @Override
                public Integer call() throws Throwable {
                    synchronized (lock) {
                        return updateInternal(table, values, whereClause, whereArgs);
                    }
                }
            });
        }
    }

    /**
     * Returns 0 without touching the database when the item has no usable where values.
     */
    @Override
    public int deleteMatching(T t) throws Throwable {
        TableSpec tableSpec = buildWhereClause(t);
        if (tableSpec!=null) {
            return deleteWhere(tableSpec.getTableName(),tableSpec.getColumns());
        }
        return 0;
    }


    /**
     * Returns only the first row that matches the item's where values, or null when nothing
     * matches or the item cannot be matched.
     */
    @Nullable
    @Override
    public T findExisting(T t) throws Throwable {
        if (t == null) {
            return null;
        }
        TableSpec tableSpec = buildWhereClause(t);
        if (tableSpec == null) {
            return null;
        }
        String whereClause = tableSpec.getTableName();
        String[] whereArgs = tableSpec.getColumns();
        List<T> ts = queryList(null, whereClause, whereArgs, null);
        if (ts == null || ts.isEmpty()) {
            return null;
        } else {
            return ts.get(0);
        }
    }

    /**
     * Deletes each item's matching rows inside one transaction and sums the counts, so on an
     * exception nothing is removed; unmatchable items add 0.
     */
    @Override
    public int deleteAllMatching(final List<T> rds) throws Throwable {
        return callInTransaction(new ThrowingCallable<Integer>() {
            @Override
            public Integer call() throws Throwable {
                int count = 0;
                for (T rd : rds) {
                    count += deleteMatching(rd);
                }
                return count;
            }
        });
    }

    /**
     * A null whereClause deletes every row of this DAO's table.
     */
    @Override
    public int deleteWhere(@Nullable final String whereClause, @Nullable final String[] whereArgs) throws Throwable {
        if(getDatabase().isDbLockedByCurrentThread()){
            synchronized (lock) {
                return deleteInternal(getTableName(), whereClause, whereArgs);
            }
        }else {
            return callInTransaction(new ThrowingCallable<Integer>() {
                @Override
                public Integer call() throws Throwable {
                    synchronized (lock) {
                        return deleteInternal(getTableName(), whereClause, whereArgs);
                    }
                }
            });
        }
    }

    /**
     * Deletes by the item's where values, as deleteMatching does, and returns the rows removed, or
     * 0 when the item is null or unmatchable.
     */
    @Override
    public int deleteOne(final T t) throws Throwable {
        if (t == null) {
            return 0;
        }
        final ContentValues keyValues = toKeyValues(t);
        final TableSpec tableSpec = buildWhereClause(t);
        if (tableSpec != null) {
            if(getDatabase().isDbLockedByCurrentThread()){
                synchronized (lock) {
                    return deleteInternal(getTableName(),tableSpec.getTableName(),tableSpec.getColumns());
                }
            }else {
                return callInTransaction(new ThrowingCallable<Integer>() {
                    @Override
                    public Integer call() throws Throwable {
                        synchronized (lock) {
                            return deleteInternal(getTableName(),tableSpec.getTableName(),tableSpec.getColumns());
                        }
                    }
                });
            }
        }
        return 0;
    }

    @Override
    public int deleteRows(final String table,@Nullable final String whereClause, @Nullable final String[] whereArgs) throws Throwable {
        if(getDatabase().isDbLockedByCurrentThread()){
            synchronized (lock) {
                return deleteInternal(table, whereClause, whereArgs);
            }
        }else {
            return callInTransaction(new ThrowingCallable<Integer>() {
                @Override
                public Integer call() throws Throwable {
                    synchronized (lock) {
                        return deleteInternal(table, whereClause, whereArgs);
                    }
                }
            });
        }
    }

    @Override
    public void execSql(final String sql, final Object[] args) throws Throwable {
        if(getDatabase().isDbLockedByCurrentThread()){
            synchronized (lock) {
                execSqlInternal(sql, args);
            }
        }else {
            runInTransaction(new Transaction() {
                @Override
                public void run() throws Throwable {
                    synchronized (lock) {
                        execSqlInternal(sql, args);
                    }
                }
            });
        }
    }

    /**
     * Returns the number of ContentValues passed in, not a count of confirmed rows; inside this
     * transaction each insertRow finds the database held by the thread and runs directly.
     */
    @Override
    public int insertRows(final String table,@NonNull final ContentValues[] contentValues) throws Throwable {
        return callInTransaction(new ThrowingCallable<Integer>() {
            @Override
            public Integer call() throws Throwable {
                for (ContentValues value : contentValues) {
                    insertRow(table, value);
                }
                return contentValues.length;
            }
        });
    }

    /**
     * Returns the new row id from insertOrThrow.
     */
    @Override
    public long insertRow(final String table, @Nullable final ContentValues values) throws Throwable {
        if(getDatabase().isDbLockedByCurrentThread()){
            synchronized (lock) {
                return insertRowInternal(table, values);
            }
        }else return callInTransaction(new ThrowingCallable<Long>() {
            @Override
            public Long call() throws Throwable {
                synchronized (lock) {
                    return insertRowInternal(table, values);
                }
            }
        });
    }

    /**
     * Returns an open cursor without any lock or transaction, and the caller must close it.
     */
    @Override
    public Cursor queryCursor(final String table,@Nullable final String[] columns,
                                  @Nullable final String selection, @Nullable final String[] selectionArgs,
                                  @Nullable final String orderBy) throws Throwable {
        return queryInternal(table, columns, selection, selectionArgs, orderBy);
    }

    @Override
    public T queryFirst(@Nullable final String[] columns,
                        @Nullable final String selection, @Nullable final String[] selectionArgs,
                        @Nullable final String orderBy) throws Throwable {
        List<T> ts = queryList(columns, selection, selectionArgs, orderBy);
        if (ts != null && !ts.isEmpty()) {
            return ts.get(0);
        }
        return null;
    }

    /**
     * Never returns null: with no rows or a null cursor the list is empty, and the cursor is
     * closed even if readRow throws.
     */
    @Override
    public List<T> queryList(@Nullable final String[] columns,
                                 @Nullable final String selection, @Nullable final String[] selectionArgs,
                                 @Nullable final String orderBy) throws Throwable {
        List<T> list = new ArrayList<>();
        Cursor cursor = queryInternal(getTableName(),columns, selection, selectionArgs, orderBy);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(readRow(cursor));
                }
            }
        } finally {
            CursorMapper.close(cursor);
        }
        return list;
    }

    /**
     * Like queryCursor, runs without lock or transaction and leaves the returned cursor for the
     * caller to close.
     */
    @Override
    public Cursor rawQuery(final String sql, final String[] bindArgs) throws Throwable {
        return rawQueryInternal(sql,bindArgs);
    }

    private long insertRowInternal(final String table, @Nullable final ContentValues values) throws Throwable {
        return new RetryingCall<>(new ThrowingCallable<Long>() {
            @Override
            public Long call() throws Throwable {
                // insertOrThrow reports a failed insert with an exception instead of returning -1.
                return getDatabase().insertOrThrow(table, null, values);
            }
        }).call();
    }

    private int deleteInternal(final String table, @Nullable final String whereClause, @Nullable final String[] whereArgs) throws Throwable {
        return getDatabase().delete(table, whereClause, whereArgs);
    }

    private void execSqlInternal(final String sql, final Object[] args) throws Throwable {
        getDatabase().execSQL(sql, args);
    }

    private Cursor queryInternal(final String table,@Nullable final String[] columns, @Nullable final String selection, @Nullable final String[] selectionArgs,
                                 @Nullable final String orderBy) throws Throwable {
        SQLiteDatabase database = getDatabase();
        // No GROUP BY or HAVING is applied.
        return database.query(table, columns, selection,
                selectionArgs, null, null, orderBy);
    }

    private Cursor rawQueryInternal(final String sql, final String[] bindArgs) throws Throwable {
        return getDatabase().rawQuery(sql,bindArgs);
    }

    /**
     * Fetched from the AdDatabase singleton on each call rather than cached in the DAO.
     */
    private SQLiteDatabase getDatabase() {
        return AdDatabase.getInstance().getDb();
    }

    /**
     * Execute the given code inside of a transaction.
     */
    @Override
    public void runInTransaction(@NonNull Transaction transaction)
            throws Throwable {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            transaction.run();
            // Reached only when run returns normally; an exception skips it, so endTransaction
            // rolls the work back, and inside a nested transaction the outer one is rolled back as
            // well.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The same function as {@link #runInTransaction(Transaction)} but you can return a value from inside
     * the callable {@link ThrowingCallable}.
     */
    @Override
    public <R> R callInTransaction(@NonNull ThrowingCallable<R> callable)
            throws Throwable {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            R result = callable.call();
            // Same commit rule as runInTransaction; the result reaches the caller only after
            // endTransaction has run.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
