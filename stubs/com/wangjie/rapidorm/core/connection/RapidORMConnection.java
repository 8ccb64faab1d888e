// Stand-in for the unserved open-source library com.wangjie:rapidorm (an ORM over Android SQLite),
// written from the callers in this tree (the generated *_RORM table configs, DAOs and database factories).
package com.wangjie.rapidorm.core.connection;

import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.delegate.openhelper.RapidORMSQLiteOpenHelperDelegate;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A database of the app, known by its symbol: registers its tables with the symbol's
 * DatabaseProcessor and opens database files (resetDatabase) through its open helper.
 */
public abstract class RapidORMConnection<T extends RapidORMSQLiteOpenHelperDelegate> {
    private final String databaseSymbol;
    private final DatabaseProcessor databaseProcessor;

    public RapidORMConnection(String databaseSymbol) {
        this.databaseSymbol = databaseSymbol;
        this.databaseProcessor = RapidORMManager.getInstance().getDatabaseProcessor(databaseSymbol);
        ConcurrentHashMap<Class, TableConfig> mapper = new ConcurrentHashMap<>();
        registerTableConfigMapper(mapper);
        databaseProcessor.getTableConfigMapper().putAll(mapper);
    }

    public String getDatabaseSymbol() {
        return databaseSymbol;
    }

    public DatabaseProcessor getDatabaseProcessor() {
        return databaseProcessor;
    }

    /** Uses the database file of the given name from now on. */
    public boolean resetDatabase(String databaseName) {
        databaseProcessor.resetRapidORMDatabaseOpenHelper(getRapidORMDatabaseOpenHelper(databaseName));
        return true;
    }

    public abstract boolean resetDatabaseIfCrash();

    protected abstract T getRapidORMDatabaseOpenHelper(String databaseName);

    public abstract void registerTableConfigMapper(ConcurrentHashMap<Class, TableConfig> tableConfigMapper);
}
