// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.delegate.openhelper;

import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;

/** Opens (and creates or upgrades) one database file. */
public abstract class RapidORMSQLiteOpenHelperDelegate<H> {
    protected final H openHelper;

    public RapidORMSQLiteOpenHelperDelegate(H openHelper) {
        this.openHelper = openHelper;
    }

    public H getOpenHelper() {
        return openHelper;
    }

    public abstract RapidORMSQLiteDatabaseDelegate getWritableDatabase();

    public abstract void close();
}
