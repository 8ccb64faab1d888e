// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.connection;

import android.util.Log;

import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.delegate.database.RapidORMSQLiteDatabaseDelegate;
import com.wangjie.rapidorm.core.delegate.openhelper.RapidORMSQLiteOpenHelperDelegate;
import com.wangjie.rapidorm.core.module.ModuleORMConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One database: its table configs (from its connection and from module configurations), its open
 * helper and the open database.
 */
public class DatabaseProcessor {
    private static final String TAG = "DatabaseProcessor";
    private final String symbol;
    private final ConcurrentHashMap<Class, TableConfig> tableConfigMapper = new ConcurrentHashMap<>();
    private RapidORMSQLiteOpenHelperDelegate openHelperDelegate;
    private RapidORMSQLiteDatabaseDelegate db;

    DatabaseProcessor(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    ConcurrentHashMap<Class, TableConfig> getTableConfigMapper() {
        return tableConfigMapper;
    }

    /** Adds a module's tables; when the database is open they are created at once. */
    public synchronized void addModuleConfiguration(ModuleORMConfiguration configuration) {
        HashMap<Class, TableConfig> mapper = new HashMap<>();
        configuration.registerTableConfigMapper(mapper);
        tableConfigMapper.putAll(mapper);
        if (db != null) {
            for (TableConfig tableConfig : mapper.values()) {
                try {
                    tableConfig.createTable(db, true);
                } catch (Exception e) {
                    Log.e(TAG, "createTable " + tableConfig.getTableName(), e);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> TableConfig<T> getTableConfig(Class<T> clazz) {
        TableConfig<T> tableConfig = tableConfigMapper.get(clazz);
        if (tableConfig == null) {
            throw new IllegalStateException("No table registered for " + clazz.getName() + " in " + symbol);
        }
        return tableConfig;
    }

    /** Called by the open helper when it opens the database (onCreate/onUpgrade). */
    public synchronized void initializeDatabase(RapidORMSQLiteDatabaseDelegate db) {
        this.db = db;
    }

    public void createAllTable(RapidORMSQLiteDatabaseDelegate db, boolean ifNotExists) {
        for (Map.Entry<Class, TableConfig> entry : tableConfigMapper.entrySet()) {
            try {
                entry.getValue().createTable(db, ifNotExists);
            } catch (Exception e) {
                Log.e(TAG, "createTable " + entry.getValue().getTableName(), e);
            }
        }
    }

    /** Closes the current database and uses the given open helper from now on. */
    public synchronized void resetRapidORMDatabaseOpenHelper(RapidORMSQLiteOpenHelperDelegate openHelperDelegate) {
        if (this.openHelperDelegate != null) {
            this.openHelperDelegate.close();
        }
        this.openHelperDelegate = openHelperDelegate;
        this.db = null;
    }

    /** The open database, opened through the open helper on first use. */
    public synchronized RapidORMSQLiteDatabaseDelegate getDb() {
        if (db == null || !db.isOpen()) {
            if (openHelperDelegate == null) {
                throw new IllegalStateException("Database " + symbol + " has no open helper: resetDatabase was not called");
            }
            db = openHelperDelegate.getWritableDatabase();
        }
        return db;
    }
}
