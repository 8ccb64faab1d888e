// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.config;

import android.database.Cursor;

import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.sqlitestatement.RapidORMSQLiteStatementDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mapping of one entity class to its table. Subclasses (the generated *_RORM classes) fill the
 * table name and column lists in parseAllConfigs, bind an object's values to statements and read
 * objects back from cursors. Bind methods take the last used 1-based index and return the last one
 * they used.
 */
public abstract class TableConfig<T> {
    protected final Class<T> tableClazz;
    protected String tableName;
    protected final List<ColumnConfig> allColumnConfigs = new ArrayList<>();
    protected final List<ColumnConfig> pkColumnConfigs = new ArrayList<>();
    protected final List<ColumnConfig> noPkColumnConfigs = new ArrayList<>();
    protected final Map<String, ColumnConfig> allFieldColumnConfigMapper = new HashMap<>();

    public TableConfig(Class<T> tableClazz) {
        this.tableClazz = tableClazz;
        parseAllConfigs();
    }

    public abstract void parseAllConfigs();

    public abstract int bindInsertArgs(T object, RapidORMSQLiteStatementDelegate statement, int colIndex);

    public abstract int bindUpdateArgs(T object, RapidORMSQLiteStatementDelegate statement, int colIndex);

    public abstract int bindPkArgs(T object, RapidORMSQLiteStatementDelegate statement, int colIndex);

    public abstract T parseFromCursor(Cursor cursor);

    public abstract void createTable(RapidORMSQLiteDatabaseDelegate db, boolean ifNotExists) throws Exception;

    protected ColumnConfig buildColumnConfig(String columnName, boolean autoincrement, boolean notNull, String defaultValue,
                                             boolean index, boolean unique, boolean uniqueCombo, boolean primaryKey, String dbType) {
        return new ColumnConfig(columnName, autoincrement, notNull, defaultValue, index, unique, uniqueCombo, primaryKey, dbType);
    }

    public Class<T> getTableClazz() {
        return tableClazz;
    }

    public String getTableName() {
        return tableName;
    }

    public List<ColumnConfig> getAllColumnConfigs() {
        return allColumnConfigs;
    }

    public List<ColumnConfig> getPkColumnConfigs() {
        return pkColumnConfigs;
    }

    public List<ColumnConfig> getNoPkColumnConfigs() {
        return noPkColumnConfigs;
    }

    public Map<String, ColumnConfig> getAllFieldColumnConfigMapper() {
        return allFieldColumnConfigMapper;
    }
}
