// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.delegate.sqlitestatement;

/** A compiled statement whose arguments are bound by 1-based index. */
public abstract class RapidORMSQLiteStatementDelegate {
    public abstract void bindNull(int index);

    public abstract void bindLong(int index, long value);

    public abstract void bindDouble(int index, double value);

    public abstract void bindString(int index, String value);

    public abstract void bindBlob(int index, byte[] value);

    public abstract void clearBindings();

    public abstract void execute();

    public abstract long executeInsert();

    public abstract int executeUpdateDelete();

    public abstract long simpleQueryForLong();

    public abstract void close();
}
