// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.delegate.database;

import android.database.Cursor;

import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate;

/** An open database. */
public abstract class RapidORMSQLiteDatabaseDelegate<DB> {
    protected final DB db;

    public RapidORMSQLiteDatabaseDelegate(DB db) {
        this.db = db;
    }

    public DB getDb() {
        return db;
    }

    public abstract void execSQL(String sql) throws Exception;

    public abstract void execSQL(String sql, Object[] bindArgs) throws Exception;

    public abstract Cursor rawQuery(String sql, String[] selectionArgs);

    public abstract RapidORMSQLiteStatementDelegate compileStatement(String sql);

    public abstract void beginTransaction();

    public abstract void setTransactionSuccessful();

    public abstract void endTransaction();

    public abstract boolean isOpen();

    public abstract void close();
}
