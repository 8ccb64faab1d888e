package com.ralrerix.ralrerix_base_provider.database.helper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.wangjie.rapidorm.core.config.TableConfig;
import com.wangjie.rapidorm.core.connection.RapidORMConnection;
import com.wangjie.rapidorm.core.delegate.openhelper.RapidORMDefaultSQLiteOpenHelperDelegate;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The base provider's database (symbol "com.ralrerix.ralrerix_base_provider"), opened through
 * HaquDatabaseOpenHelper. Its tables are registered by the modules (ModuleORMConfiguration on its
 * DatabaseProcessor); resetDatabase picks the file, e.g. one per user.
 */
public class DatabaseFactory extends RapidORMConnection<RapidORMDefaultSQLiteOpenHelperDelegate> {

    public static final String SYMBOL_DATABASE = "com.ralrerix.ralrerix_base_provider";

    private static DatabaseFactory instance;

    private final Context context;
    private String databaseName;

    private DatabaseFactory(Context context) {
        super(SYMBOL_DATABASE);
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext == null ? context : applicationContext;
    }

    /** The first call's context is kept. */
    public static synchronized DatabaseFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseFactory(context);
        }
        return instance;
    }

    /** The name of the open database file, null before resetDatabase. */
    public String getDatabaseName() {
        return databaseName;
    }

    @Override
    public synchronized boolean resetDatabase(@NonNull String databaseName) {
        this.databaseName = databaseName;
        return super.resetDatabase(databaseName);
    }

    @Override
    public synchronized boolean resetDatabaseIfCrash() {
        return databaseName != null && resetDatabase(databaseName);
    }

    @Override
    protected RapidORMDefaultSQLiteOpenHelperDelegate getRapidORMDatabaseOpenHelper(@NonNull String databaseName) {
        return new RapidORMDefaultSQLiteOpenHelperDelegate(new HaquDatabaseOpenHelper(context, databaseName, this));
    }

    @Override
    public void registerTableConfigMapper(ConcurrentHashMap<Class, TableConfig> tableConfigMapper) {
        // The modules register their tables through ModuleORMConfiguration.
    }
}
