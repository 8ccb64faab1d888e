// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.delegate.openhelper;

import android.database.sqlite.SQLiteOpenHelper;

import com.wangjie.rapidorm.core.delegate.database.RapidORMDefaultSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;

/** Android's SQLiteOpenHelper. */
public class RapidORMDefaultSQLiteOpenHelperDelegate extends RapidORMSQLiteOpenHelperDelegate<SQLiteOpenHelper> {

    public RapidORMDefaultSQLiteOpenHelperDelegate(SQLiteOpenHelper openHelper) {
        super(openHelper);
    }

    @Override
    public RapidORMSQLiteDatabaseDelegate getWritableDatabase() {
        return new RapidORMDefaultSQLiteDatabaseDelegate(openHelper.getWritableDatabase());
    }

    @Override
    public void close() {
        openHelper.close();
    }
}
