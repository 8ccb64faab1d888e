// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.dao;

import android.database.Cursor;
import android.util.Log;

import com.wangjie.rapidorm.constants.RapidORMConfig;
import com.wangjie.rapidorm.core.config.ColumnConfig;
import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.connection.DatabaseProcessor;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate;
import com.wangjie.rapidorm.core.generate.builder.DeleteBuilder;
import com.wangjie.rapidorm.core.generate.builder.QueryBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * BaseDao over the table config of the class in the given DatabaseProcessor. Values are bound
 * through the table config's bind methods; the primary key columns identify a row.
 */
public class BaseDaoImpl<T> implements BaseDao<T> {
    private static final String TAG = "BaseDaoImpl";
    protected final Class<T> clazz;
    protected final DatabaseProcessor databaseProcessor;
    private TableConfig<T> tableConfig;

    public BaseDaoImpl(Class<T> clazz, DatabaseProcessor databaseProcessor) {
        this.clazz = clazz;
        this.databaseProcessor = databaseProcessor;
    }

    public TableConfig<T> getTableConfig() {
        if (tableConfig == null) {
            tableConfig = databaseProcessor.getTableConfig(clazz);
        }
        return tableConfig;
    }

    protected RapidORMSQLiteDatabaseDelegate getDatabase() {
        return databaseProcessor.getDb();
    }

    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<>(this);
    }

    public DeleteBuilder<T> deleteBuilder() {
        return new DeleteBuilder<>(this);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) throws Exception {
        log(sql, selectionArgs);
        return getDatabase().rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql, Object[] bindArgs) throws Exception {
        log(sql, bindArgs);
        getDatabase().execSQL(sql, bindArgs);
    }

    private void log(String sql, Object[] args) {
        if (RapidORMConfig.DEBUG) {
            Log.d(TAG, sql + (args == null ? "" : " " + Arrays.toString(args)));
        }
    }

    private String table() {
        return "`" + getTableConfig().getTableName() + "`";
    }

    private String pkWhere() {
        StringBuilder sb = new StringBuilder();
        for (ColumnConfig cc : getTableConfig().getPkColumnConfigs()) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append('`').append(cc.getColumnName()).append("` = ?");
        }
        return sb.toString();
    }

    @Override
    public void insert(T object) throws Exception {
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (ColumnConfig cc : getTableConfig().getAllColumnConfigs()) {
            if (cc.isAutoincrement()) {
                continue;
            }
            if (columns.length() > 0) {
                columns.append(',');
                marks.append(',');
            }
            columns.append('`').append(cc.getColumnName()).append('`');
            marks.append('?');
        }
        String sql = "INSERT INTO " + table() + " (" + columns + ") VALUES (" + marks + ")";
        log(sql, null);
        RapidORMSQLiteStatementDelegate statement = getDatabase().compileStatement(sql);
        try {
            getTableConfig().bindInsertArgs(object, statement, 0);
            statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    @Override
    public void update(T object) throws Exception {
        StringBuilder sets = new StringBuilder();
        for (ColumnConfig cc : getTableConfig().getNoPkColumnConfigs()) {
            if (sets.length() > 0) {
                sets.append(',');
            }
            sets.append('`').append(cc.getColumnName()).append("` = ?");
        }
        String sql = "UPDATE " + table() + " SET " + sets + " WHERE " + pkWhere();
        log(sql, null);
        RapidORMSQLiteStatementDelegate statement = getDatabase().compileStatement(sql);
        try {
            int index = getTableConfig().bindUpdateArgs(object, statement, 0);
            getTableConfig().bindPkArgs(object, statement, index);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    @Override
    public void delete(T object) throws Exception {
        String sql = "DELETE FROM " + table() + " WHERE " + pkWhere();
        log(sql, null);
        RapidORMSQLiteStatementDelegate statement = getDatabase().compileStatement(sql);
        try {
            getTableConfig().bindPkArgs(object, statement, 0);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    @Override
    public void deleteAll() throws Exception {
        execSQL("DELETE FROM " + table(), new Object[0]);
    }

    @Override
    public List<T> queryAll() throws Exception {
        return queryBuilder().query();
    }

    @Override
    public boolean isExist(T object) throws Exception {
        String sql = "SELECT COUNT(*) FROM " + table() + " WHERE " + pkWhere();
        log(sql, null);
        RapidORMSQLiteStatementDelegate statement = getDatabase().compileStatement(sql);
        try {
            getTableConfig().bindPkArgs(object, statement, 0);
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    @Override
    public void insertOrUpdate(T object) throws Exception {
        if (isExist(object)) {
            update(object);
        } else {
            insert(object);
        }
    }

    @Override
    public void insertOrUpdate(T... objects) throws Exception {
        for (T object : objects) {
            insertOrUpdate(object);
        }
    }

    @Override
    public void insertOrUpdate(Collection<T> collection) throws Exception {
        for (T object : collection) {
            insertOrUpdate(object);
        }
    }

    @Override
    public void insertOrUpdateInTx(Collection<T> collection) throws Exception {
        RapidORMSQLiteDatabaseDelegate db = getDatabase();
        db.beginTransaction();
        try {
            insertOrUpdate(collection);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertOrUpdateInTx(T... objects) throws Exception {
        insertOrUpdateInTx(Arrays.asList(objects));
    }
}
