// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.delegate.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMDefaultSQLiteStatementDelegate;
import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate;

/** Android's SQLiteDatabase. */
public class RapidORMDefaultSQLiteDatabaseDelegate extends RapidORMSQLiteDatabaseDelegate<SQLiteDatabase> {

    public RapidORMDefaultSQLiteDatabaseDelegate(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void execSQL(String sql) throws Exception {
        db.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws Exception {
        db.execSQL(sql, bindArgs);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public RapidORMSQLiteStatementDelegate compileStatement(String sql) {
        return new RapidORMDefaultSQLiteStatementDelegate(db.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        db.endTransaction();
    }

    @Override
    public boolean isOpen() {
        return db.isOpen();
    }

    @Override
    public void close() {
        db.close();
    }
}
